package elearning.api;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * Hands each value to {@link ApiHelper} and passes the wrapped observable on.
 */
public final class UpstreamPassThrough implements Function {

        private final Observable upstream;

        public UpstreamPassThrough(Observable upstream) {
            this.upstream = upstream;
        }

        @Override
        public final Object apply(Object o) throws Exception {
            Observable upstream = this.upstream;
            // ApiHelper gets each value together with the upstream. The same upstream instance is
            // returned every time, never the value.
            ApiHelper.onUpstreamValue(upstream, o);
            return upstream;
        }
    }
