/*
 * Robolectric tests of the authentication header that HeaderInterceptor adds to each request. The
 * header is read from a capturing interceptor placed after it, so no network is used. Logged out
 * and with no channel in the APK, the header carries the vivo default; logged in, it carries the
 * channel from the APK signing block and then the uid and token. To feed the interceptor a
 * channel, the second test points the application's sourceDir at a small hand-built file.
 */
package com.rallalio.mylibrary.net.intercepter;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rallalio.mylibrary.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Base64;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loggedOutWithoutChannelSendsVivo() throws Exception {
        // Nothing is logged in and the test APK has no channel pair, so the decoded header is just
        // the prefix, vivo and the suffix.
        assertEquals("55-vivo-meijia", sentHeader());
    }

    @Test
    public void loggedInSendsChannelFromSigningBlockAndUidAndToken() throws Exception {
        // Uid 7 and token t follow the channel, joined by hyphens in that order, giving
        // 55-huawei-meijia-7-t.
        SPUtils.setHasLogin(context, true);
        SPUtils.setUid(context, 7);
        SPUtils.setAccessToken(context, "t");
        context.getApplicationInfo().sourceDir = apkWithChannel("huawei").getPath();
        assertEquals("55-huawei-meijia-7-t", sentHeader());
    }

    /** Sends a request through HeaderInterceptor and decodes the header the next link receives. */
    private static String sentHeader() throws Exception {
        // A one-element array holds the request, because the lambda can only capture an
        // effectively final local.
        Request[] seen = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(chain -> {
                    seen[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                })
                .build();
        client.newCall(new Request.Builder().url("http://127.0.0.1/").build()).execute().close();
        String header = seen[0].header("authentication");
        // The header must be the literal user followed by a space and a Base64 text; substring(5)
        // drops those five characters before decoding the rest as UTF-8.
        assertTrue(header, header.startsWith("user "));
        return new String(Base64.getDecoder().decode(header.substring(5)), UTF_8);
    }

    /** An empty zip whose APK Signing Block holds a signature pair, then Walle's channel pair. */
    private static File apkWithChannel(String channel) throws Exception {
        // Twenty zero bytes are enough to fill the signature pair.
        byte[] signature = new byte[20];
        byte[] value = ("{\"channel\":\"" + channel + "\"}").getBytes(UTF_8);
        // Each pair is an 8-byte length, a 4-byte id and its value, so it takes 12 bytes plus the
        // value; the 24 covers the trailing size copy (8) and the 16-byte magic. For huawei the
        // value is 20 bytes, so size = 12 + 20 + 12 + 20 + 24 = 88, and the buffer is 8 + 88 + 22
        // = 118 bytes.
        int size = 12 + signature.length + 12 + value.length + 24;
        ByteBuffer apk = ByteBuffer.allocate(8 + size + 22).order(ByteOrder.LITTLE_ENDIAN);
        // The block size is written before the pairs and again after them, and the magic ends the
        // block; each pair length counts its 4-byte id plus its value.
        apk.putLong(size).putLong(4 + signature.length).putInt(0x7109871a).put(signature)
                .putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(size).put("APK Sig Block 42".getBytes(UTF_8));
        // The end-of-central-directory record that follows gives this position, 96 for huawei, as
        // the central directory offset, which places the signing block directly before it.
        int centralDirectory = apk.position();
        // The record is 22 bytes: the signature, 8 zero bytes of disk numbers and entry counts, a
        // zero directory size, the offset, and a zero comment length, which makes the file a zip
        // with no entries.
        apk.putInt(0x06054b50).putLong(0).putInt(0).putInt(centralDirectory).putShort((short) 0);
        File file = File.createTempFile("channel", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk.array());
        return file;
    }
}
