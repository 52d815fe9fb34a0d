/*
 * Binds WordBookActivity's tab indicator and view pager fields to views found by id under a source
 * view. unbind clears those fields and throws if it is called a second time.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.qsxt.course.train.view.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WordBookActivity_ViewBinding implements Unbinder {
    private WordBookActivity target;

    public WordBookActivity_ViewBinding(WordBookActivity target, View source) {
        this.target = target;

        target.magicIndicator = Utils.findRequiredViewAsType(source, 2131297539, "field \'magicIndicator\'", MagicIndicator.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, 2131298588, "field \'mViewpager\'", CustomViewPager.class);
    }

    @Override
    public void unbind() {
        WordBookActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.mViewpager = null;
    }
}
