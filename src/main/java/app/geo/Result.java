/*
 * Wraps the outcome of a block in a Result. runCatching invokes the block and packs either its
 * value or Failures.failure of the thrown error into Outcome.success. It then hands that to
 * toResult. toResult decides Success or Failure solely by whether Failures.throwOnFailure throws
 * on the raw value.
 */
package app.geo;

import app.functions.Function0;
import app.coroutines.Failures;
import app.coroutines.Outcome;

public interface Result {

    final class ResultFactory {

        public static final ResultFactory INSTANCE = new ResultFactory();

        /**
         * Any Throwable from the block is caught, Errors included, so nothing escapes runCatching
         * itself.
         */
        public final Result runCatching(Function0 block) {
            Object result;
            try {
                Outcome.Companion companion = app.coroutines.Outcome.companion;
                result = Outcome.success(block.invoke());
            } catch (Throwable e) {
                Outcome.Companion companion = app.coroutines.Outcome.companion;
                result = Outcome.success(Failures.failure(e));
            }
            return toResult(result);
        }

        public final Result toResult(Object raw) {
            Result result;
            try {
                Failures.throwOnFailure(raw);
                // Success stores raw exactly as passed in; it is not unwrapped here.
                result = new Success(raw);
            } catch (Throwable e) {
                // The Throwable thrown by throwOnFailure becomes the Failure's exception.
                result = new Failure(e);
            }
            return result;
        }
    }

    public static final ResultFactory FACTORY = ResultFactory.INSTANCE;

    final class Failure implements Result {

        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        public final Throwable getException() {
            return exception;
        }
    }

    final class Success implements Result {

        public final Object value;

        public Success(Object value) {
            this.value = value;
        }

        public final Object getValue() {
            return value;
        }
    }
}
