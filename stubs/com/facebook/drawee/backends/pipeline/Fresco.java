// Stand-in for Fresco: builds the controller that tells a SimpleDraweeView what to show.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public class Fresco {

    public static class PipelineDraweeControllerBuilder {
        private Uri uri;

        public PipelineDraweeControllerBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        /** Animated images show their first frame here. */
        public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
            return this;
        }

        public DraweeController build() {
            final Uri shown = uri;
            return () -> shown;
        }
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
