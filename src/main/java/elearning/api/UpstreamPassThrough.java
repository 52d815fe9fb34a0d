package elearning.api;

import g.b.a0.o;
import g.b.l;

/**
 * Hands each value to {@link ApiHelper} and passes the wrapped observable on.
 */
public final class UpstreamPassThrough implements o {

        private final l upstream;

        public UpstreamPassThrough(l upstream) {
            this.upstream = upstream;
        }

        @Override
        public final Object apply(Object o) throws Exception {
            l upstream = this.upstream;
            // ApiHelper gets each value together with the upstream. The same upstream instance is
            // returned every time, never the value.
            ApiHelper.onUpstreamValue(upstream, o);
            return upstream;
        }
    }
