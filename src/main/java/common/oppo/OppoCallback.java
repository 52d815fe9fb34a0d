package common.oppo;

import android.util.Log;

public class OppoCallback implements e.e.a.a.b.a {
    @Override
    public void a(int i2) {
    }

    @Override
    public void a(int i2, int i3) {
    }

    @Override
    public void a(int i2, String str) {
    }

    @Override
    public void b(int i2, int i3) {
    }

    /**
     * Only this callback does anything, and it just logs the string it receives. The others are
     * left empty.
     */
    @Override
    public void b(int i2, String str) {
        Log.d("OppoAgent", "onRegister: " + str);
    }
}
