package elearning.qsxt.common.upload;

/**
 * 任务取消
 */

class DisposableCancellable extends Cancellable {
    private g.b.y.b disposable;

    @Override
    void cancel() {
        // Set before any waiting so the upload's cancellation signal already sees it.
        cancelled = true;

        synchronized (this) {
            // Blocks until buildUpload calls setDisposable right after subscribing.
            if (disposable == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

    public void setDisposable(g.b.y.b disposable) {
        synchronized (this) {
            this.disposable = disposable;
            this.notify();
        }
    }
}
