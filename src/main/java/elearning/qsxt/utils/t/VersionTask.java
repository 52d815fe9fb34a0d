/*
 * Describes a one-time upgrade task. run does the work and reports success, and two VersionRange
 * values say which previously saved version and which installed app version it applies to.
 * VersionTaskRunner checks both ranges before running it.
 */
package elearning.qsxt.utils.t;

public abstract class VersionTask
{
    public final VersionRange cacheVersionRange;
    public final VersionRange appVersionRange;

    public VersionTask(final VersionRange cacheVersionRange, final VersionRange appVersionRange) {
        this.cacheVersionRange = cacheVersionRange;
        this.appVersionRange = appVersionRange;
    }

    /**
     * Return true only when the work finished; the runner then marks it done and never runs it
     * again.
     */
    public abstract boolean run();

    public static class VersionRange
    {
        private int bound;
        // 0: ==, 1: >=, 2: >, 3: <=, 4: <
        private int operator;

        public VersionRange(final int bound, final int operator) {
            this.bound = bound;
            this.operator = operator;
        }

        /**
         * Example: bound 5 with operator 1 matches 5 and 7 but not 4; an operator outside 0 to 4
         * never matches.
         */
        public boolean matches(final int version) {
            switch (this.operator) {
                case 0: {
                    return version == this.bound;
                }
                case 1: {
                    return version >= this.bound;
                }
                case 2: {
                    return version > this.bound;
                }
                case 3: {
                    return version <= this.bound;
                }
                case 4: {
                    return version < this.bound;
                }
                default: {
                    return false;
                }
            }
        }
    }
}
