package com.calravel.pma.feature.triton.data.sse;

import android.util.Log;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Objects;
import com.google.common.base.MoreObjects;
import com.calravel.commons.lang.LangUtils;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Source;

// Custom implementation of the SSE protocol.
public class Sse {

    private static final String TAG = "ServerSentEvents";

    public static class MessageEvent {
        // The last event ID seen on the stream - empty if it has not been set
        public final String lastId;
        // Time, in milliseconds, the client should wait before reconnecting
        public final Long retry;
        // A string identifying the type of event described
        public final String event;
        // The data (message) field for the message
        public final String data;

        MessageEvent(String lastId, Long retry, String event, String data) {
            this.lastId = lastId;
            this.retry = retry;
            this.event = event;
            this.data = data;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("lastId", lastId)
                    .add("retry", retry)
                    .add("event", event)
                    .add("data", data)
                    .toString();
        }
    }

    public static class Line {
        public static final Line BLANK = new Line("", "");

        //Specifies a single line data
        static final String FIELD_DATA = "data";
        //An event name
        static final String FIELD_EVENT = "event";
        //Specifies the event ID
        static final String FIELD_ID = "id";
        //The reconnection time
        static final String FIELD_RETRY = "retry";

        private static final char COLON = ':';
        private static final char SPACE = ' ';

        private final String field;
        private final String value;

        private Line(String field, String value) {
            this.field = field;
            this.value = value;
        }

        public String field() {
            return field;
        }

        public String value() {
            return value;
        }

        public static Line parse(String line) {
            Log.d(TAG, "parse() called with: line = [" + line + "]");
            // An empty line is returned as the shared BLANK instance, which Buffer.put detects by
            // identity, so a Line built any other way with empty field and value would not end a
            // message.
            if(line.isEmpty()) {
                return BLANK;
            }
            final int firstColon = line.indexOf(COLON);
            final boolean colonFound = firstColon != -1;
            final String field = colonFound ? line.substring(0, firstColon) : line;
            // Every leading space is stripped, not just one, so "data:   x" yields "x"; a line
            // with no colon becomes a field with an empty value, and ": note" becomes an empty
            // field that Buffer ignores.
            final String value = colonFound ? removeSpaceAtBeginning(line.substring(firstColon + 1)) : "";
            return new Line(field, value);
        }

        private static String removeSpaceAtBeginning(String value) {
            int i = 0;
            // Stops at the first non-space character or at the end, so an all-space value becomes
            // "".
            while (i < value.length() && value.charAt(i) == SPACE) {
                i++;
            }
            return value.substring(i);
        }
    }

    static class Buffer {
        // Default last event id. Used when not present in an event.
        private static final String DEFAULT_ID = "";

        // Default event type. Used when not present in an event.
        private static final String DEFAULT_EVENT = "";

        // Default reconnection time in milliseconds. Used when not present in an event or not a number.
        private static final long DEFAULT_RETRY = 3000L;

        private String lastEventId = DEFAULT_ID;
        private String eventType = DEFAULT_EVENT;
        // Multiple data fields are aggregated within the data buffer, separated with '\n'
        private StringBuffer data = new StringBuffer();
        private long retry = DEFAULT_RETRY;
        // A blank line has completed the message collected so far
        private boolean messageComplete = false;

        boolean isMessageComplete() {
            return messageComplete;
        }

        Buffer put(Line line) {
            // The first line after a completed message starts a new one: data and event type
            // reset, while lastEventId and retry carry over to later messages.
            if (messageComplete) {
                data = new StringBuffer();
                eventType = "";
                messageComplete = false;
            }
            if (line == Line.BLANK) {
                // A blank line ends a message only when data was collected; a repeated blank line
                // finds the data reset above, so it never emits the same message twice.
                if (data.length() > 0) {
                    final int lastIndex = data.length() - 1;
                    // Drops the single '\n' appended after the last data line; for lines "a" and
                    // "b" the buffer "a\nb\n" becomes "a\nb".
                    if (data.charAt(lastIndex) == '\n') {
                        data.deleteCharAt(lastIndex);
                    }
                    // A blank line without any collected data does not complete a message.
                    messageComplete = true;
                }
            } else {
                final String value = line.value();
                switch (line.field()) {
                    // Set the last event ID buffer to the field value
                    case Line.FIELD_ID:
                        lastEventId = value;
                        break;
                    case Line.FIELD_RETRY:
                        // Interpret the field value as a number, falling back to the default reconnection time
                        retry = LangUtils.check(LangUtils.parseLongQuietly(value), DEFAULT_RETRY);
                        break;
                    case Line.FIELD_EVENT:
                        // Set the event type buffer to field value
                        eventType = value;
                        break;
                    case Line.FIELD_DATA:
                        /* Append the field value to the data buffer, then append a single '\n' character.
                           The trailing '\n' is removed when the message is completed. */
                        data.append(value).append('\n');
                        break;
                    default:
                    // Any other field name is ignored.
                }
            }
            return this;
        }

        MessageEvent buildMessage() {
            // Callers must check isMessageComplete first; start() does this through its filter.
            if (!messageComplete) {
                throw new IllegalStateException("event is not ready");
            }
            return new MessageEvent(lastEventId, retry, eventType, data.toString());
        }
    }

    public static class RxSse {
        private static final String SSE_MIME_TYPE = "text/event-stream";
        private static final String ACCEPT_HEADER = "Accept";

        private final Call.Factory callFactory;

        public RxSse(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        public Flowable<MessageEvent> connectTo(String url) {
            return start(prepare(url));
        }

        private Flowable<MessageEvent> start(Request request) {
            return perform(request)
                    // Read the response body line by line
                    .flatMapPublisher(RxSse::readLines)
                    .map(Line::parse)
                    // Accumulates lines into a single message event, either fully made, or in progress
                    .scan(new Buffer(), Buffer::put)
                    // When got finished message
                    .filter(Buffer::isMessageComplete)
                    .map(Buffer::buildMessage);
        }

        private static BufferedSource handle(Response response) {
            // The body is required even for failed responses, so a missing body surfaces as an
            // error before the status is checked.
            final ResponseBody body = Objects.requireNonNull(response.body(), "response's body is null");
            if(response.isSuccessful()) {
                return body.source();
            } else {
                body.close();
                throw LangUtils.error(statusLine(response));
            }
        }

        private Single<BufferedSource> perform(Request request) {
            return Single.create(emitter -> {
                final Call call = callFactory.newCall(request);
                // Disposing the subscriber cancels the HTTP call, which also interrupts a blocking
                // execute.
                emitter.setCancellable(call::cancel);

                Exceptional.of(call::execute)
                        .map(RxSse::handle)
                        .ifPresent(emitter::onSuccess)
                        .ifException(e -> {
                            // After cancellation the error is dropped, since emitting to a
                            // disposed emitter would be reported as undeliverable.
                            if (!emitter.isDisposed()) {
                                emitter.onError(e);
                            }
                        });
            });
        }

        private static String statusLine(Response response) {
            // %S prints the protocol upper-cased, giving for example "HTTP/1.1 404 Not Found".
            return String.format(Locale.US, "%S %d %s", response.protocol(), response.code(), response.message());
        }

        private static Request prepare(String url) {
            return new Request.Builder()
                    .url(url)
                    .header(ACCEPT_HEADER, SSE_MIME_TYPE)
                    .build();
        }

        private static Flowable<String> readLines(BufferedSource input) {
            // The source is closed when the line stream completes, fails or is cancelled.
            return Flowable.using(() -> input, RxSse::handleResponse, Source::close);
        }

        private static Flowable<String> handleResponse(BufferedSource input) {
            return Flowable.generate(emitter -> {
                if(input.isOpen()) {
                    // Emits one line per request; readUtf8LineStrict throws at end of stream
                    // without a final newline, so the stream usually ends with an error rather
                    // than onComplete.
                    emitter.onNext(input.readUtf8LineStrict());
                } else {
                    emitter.onComplete();
                }
            });
        }
    }
}
