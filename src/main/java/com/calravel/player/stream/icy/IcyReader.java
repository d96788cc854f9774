package com.calravel.player.stream.icy;

import android.media.MediaDataSource;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RequiresApi;

import com.calravel.commons.func.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads a live stream the SHOUTcast/Icecast way: asks for in-stream metadata ("Icy-MetaData: 1"),
 * takes a metadata block out of the stream after every icy-metaint bytes of audio and hands its
 * fields (StreamTitle, StreamUrl ...) to the listener on the main thread, and serves the audio to a
 * player as a MediaDataSource. It keeps a window of the audio: while the window is full, reading
 * waits until the player has read on.
 */
@RequiresApi(Build.VERSION_CODES.M)
public class IcyReader extends MediaDataSource {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Pattern FIELD = Pattern.compile("(\\w+)='(.*?)';");
    private static final int WINDOW = 1 << 20;
    private static final int KEEP_BEHIND = 64 * 1024;

    public interface OnMetadataListener {
        void onMetadata(Map<String, String> metadata);

        class Composite implements OnMetadataListener {
            private final List<OnMetadataListener> listeners = new CopyOnWriteArrayList<>();

            public void add(OnMetadataListener listener) {
                listeners.add(listener);
            }

            public void remove(OnMetadataListener listener) {
                listeners.remove(listener);
            }

            @Override
            public void onMetadata(Map<String, String> metadata) {
                for (OnMetadataListener listener : listeners) {
                    listener.onMetadata(metadata);
                }
            }
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Call call;
    private final OnMetadataListener listener;
    private final byte[] window = new byte[WINDOW];
    /** The stream position of window[0], the bytes held, and how far the player has read. */
    private long base;
    private int count;
    private long readPos;
    /** Closed by the player; ended when the stream is over, or closed. */
    private boolean closed;
    private boolean ended;
    /** In kbit/s, from the icy-br header; 0 when not given. */
    private int bitrate;

    public IcyReader(Uri uri, OnMetadataListener listener) {
        this.call = CLIENT.newCall(new Request.Builder().url(uri.toString()).header("Icy-MetaData", "1").build());
        this.listener = listener;
    }

    /**
     * Connects on a thread of its own, then runs onOpen on the main thread and reads on; onFail gets
     * what kept it from connecting. Neither runs once the reader is closed.
     */
    public void open(Runnable onOpen, Consumer<IOException> onFail) {
        new Thread(() -> {
            boolean opened = false;
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                bitrate = parseInt(response.header("icy-br"));
                opened = true;
                main.post(() -> {
                    if (!isClosed()) onOpen.run();
                });
                read(response.body().byteStream(), parseInt(response.header("icy-metaint")));
            } catch (IOException e) {
                if (!opened) {
                    main.post(() -> {
                        if (!isClosed()) onFail.accept(e);
                    });
                }
            } finally {
                end();
            }
        }, "IcyReader").start();
    }

    private void read(InputStream in, int metaInt) throws IOException {
        final byte[] buffer = new byte[8192];
        while (true) {
            for (int audio = metaInt > 0 ? metaInt : Integer.MAX_VALUE; audio > 0; ) {
                final int n = in.read(buffer, 0, Math.min(buffer.length, audio));
                if (n < 0 || !write(buffer, n)) return;
                audio -= n;
            }
            final int length = in.read() * 16;
            if (length < 0) return;
            if (length > 0) {
                final byte[] block = new byte[length];
                for (int off = 0, n; off < length; off += n) {
                    if ((n = in.read(block, off, length - off)) < 0) return;
                }
                final Map<String, String> metadata = parse(new String(block, StandardCharsets.UTF_8));
                main.post(() -> {
                    if (!isClosed()) listener.onMetadata(metadata);
                });
            }
        }
    }

    /** The fields of a metadata block: StreamTitle='...';StreamUrl='...'; padded with zeros. */
    static Map<String, String> parse(String block) {
        final Map<String, String> fields = new HashMap<>();
        final Matcher m = FIELD.matcher(block);
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        return fields;
    }

    private synchronized boolean write(byte[] bytes, int n) {
        while (!ended && count + n > WINDOW) {
            final int drop = (int) Math.min(count, readPos - KEEP_BEHIND - base);
            if (drop > 0) {
                System.arraycopy(window, drop, window, 0, count - drop);
                base += drop;
                count -= drop;
            } else if (!await()) {
                return false;
            }
        }
        if (ended) return false;
        System.arraycopy(bytes, 0, window, count, n);
        count += n;
        notifyAll();
        return true;
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) {
        while (!ended && position >= base + count) {
            if (!await()) break;
        }
        if (position < base || position >= base + count) return -1;
        final int n = (int) Math.min(size, base + count - position);
        System.arraycopy(window, (int) (position - base), buffer, offset, n);
        readPos = Math.max(readPos, position + n);
        notifyAll();
        return n;
    }

    /** How much audio is read ahead of the player, in ms; 0 when the bitrate is not known. */
    public synchronized long getBufferedMs() {
        return bitrate > 0 ? (base + count - readPos) * 8 / bitrate : 0;
    }

    @Override
    public long getSize() {
        return -1;
    }

    @Override
    public void close() {
        synchronized (this) {
            closed = true;
        }
        call.cancel();
        end();
    }

    private synchronized void end() {
        ended = true;
        notifyAll();
    }

    private synchronized boolean isClosed() {
        return closed;
    }

    private boolean await() {
        try {
            wait();
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
