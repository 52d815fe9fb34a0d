/*
 * Cancels an RxJava request whose Disposable may be set later: cancel raises the flag, waits on
 * this object's monitor until setDisposable stores the Disposable and notifies, then disposes it.
 */
package elearning.qsxt.common.upload;

import io.reactivex.disposables.Disposable;

class CancelableRequest extends CancelableTask {
    private Disposable disposable;
    @Override
    void cancel() {
        cancelled = true;
        // wait until the request's disposable has been set
        synchronized (this) {
            if (disposable == null) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Checked again because an interrupted wait leaves it null.
            if (disposable != null) {
                disposable.dispose();
            }
        }

    }

    public void setDisposable(Disposable value) {
        synchronized (this) {
            this.disposable = value;
            this.notify();
        }
    }
}
