package com.rallalio.mylibrary.channel;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that Walle writes into the APK Signing Block: the ID-value pair 0x71777777,
 * whose value is JSON like {"channel":"vivo"}.
 */
public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // End of Central Directory: 22 bytes plus a comment of at most 0xFFFF bytes, at the end.
            int tail = (int) Math.min(apk.length(), 22 + 0xFFFF);
            ByteBuffer end = read(apk, apk.length() - tail, tail);
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) != 0x06054b50 || (end.getShort(i + 20) & 0xFFFF) != tail - i - 22) {
                    continue;
                }
                long centralDirOffset = end.getInt(i + 16) & 0xFFFFFFFFL;
                // Before the central directory: the block's size (uint64) and the 16-byte magic.
                ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
                if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                    return null;
                }
                long size = footer.getLong(0);
                if (size < 24 || size > centralDirOffset) {
                    return null;
                }
                // ID-value pairs: uint64 length, uint32 id, value of length - 4 bytes.
                ByteBuffer pairs = read(apk, centralDirOffset - size, (int) (size - 24));
                while (pairs.remaining() >= 12) {
                    int length = (int) pairs.getLong();
                    int id = pairs.getInt();
                    if (id == CHANNEL_BLOCK_ID) {
                        byte[] value = new byte[length - 4];
                        pairs.get(value);
                        return new JSONObject(new String(value, StandardCharsets.UTF_8)).getString("channel");
                    }
                    pairs.position(pairs.position() + length - 4);
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long position, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(position);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
