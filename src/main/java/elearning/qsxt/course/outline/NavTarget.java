package elearning.qsxt.course.outline;

import android.content.Intent;

/**
 * One entry of a module menu: a name, an icon drawable (requestCode) and where it leads, either a
 * ready intent or an activity class. An entry with neither only shows.
 */
public class NavTarget {

    public String name;
    public int requestCode;
    public Class<?> targetClass;
    public Intent intent;

    public NavTarget(String name, int requestCode) {
        this.name = name;
        this.requestCode = requestCode;
    }

    public NavTarget(String name, int requestCode, Class<?> targetClass) {
        this(name, requestCode);
        this.targetClass = targetClass;
    }

    public NavTarget(String name, int requestCode, Intent intent) {
        this(name, requestCode);
        this.intent = intent;
    }

    public String getName() {
        return name;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public Intent getIntent() {
        return intent;
    }
}
