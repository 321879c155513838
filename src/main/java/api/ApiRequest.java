package api;

/** A backend request that reports to a callback */
public final class ApiRequest {

    public interface Callback<T> {
        void onStart();

        void onError(Throwable t);

        void onSuccess(T data);
    }
}
