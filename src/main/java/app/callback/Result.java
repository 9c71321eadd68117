package app.callback;

/**
 * The outcome that a ResultHandler.ResultListener receives.
 */
public class Result<T> {
}
