/*
 * Base for IDecorator implementations that hold the layout's shared CoContext and another
 * IDecorator, forming a chain of decorators.
 */
package com.obrario.libcommon.view.refresh.processor;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public abstract class Decorator implements IDecorator {
  protected TwinklingRefreshLayout.CoContext cp;
  protected IDecorator decorator;

  public Decorator(TwinklingRefreshLayout.CoContext cxt, IDecorator decorator) {
    this.cp = cxt;
    this.decorator = decorator;
  }
}
