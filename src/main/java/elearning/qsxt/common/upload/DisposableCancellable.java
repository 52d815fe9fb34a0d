/*
 * Cancels an upload by raising the shared flag and disposing the token request. cancel blocks
 * until setDisposable has supplied the Disposable; setDisposable stores it under the same monitor
 * and wakes that wait.
 */
package elearning.qsxt.common.upload;

import io.reactivex.disposables.Disposable;

/**
 * 任务取消
 */

class DisposableCancellable extends Cancellable {
    private Disposable disposable;

    @Override
    void cancel() {
        cancelled = true;

        synchronized (this) {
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

    public void setDisposable(Disposable disposable) {
        synchronized (this) {
            this.disposable = disposable;
            this.notify();
        }
    }
}
