package app.callback;

/**
 * Declares no methods itself; it only nests the listener type.
 */
public interface ResultHandler<T> {

    interface ResultListener<T> {
        /**
         * Takes a Result typed with the listener's own T.
         */
        void onResult(Result<T> result);
    }
}
