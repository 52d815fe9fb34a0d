// Stand-in for the Vivo push SDK (IPushActionListener): the result of turning push on or off.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
