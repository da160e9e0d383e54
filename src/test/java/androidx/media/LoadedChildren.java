/*
 * Sits in androidx.media so it can override the package-private onResultSent and capture the
 * result a service sends.
 */
package androidx.media;

/** What a MediaBrowserServiceCompat sends back for one onLoadChildren call, as a browser would receive it. */
public class LoadedChildren<T> extends MediaBrowserServiceCompat.Result<T> {
    public T sent;
    public boolean done;

    public LoadedChildren() {
        super("test");
    }

    @Override
    void onResultSent(T result) {
        sent = result;
        done = true;
    }
}
