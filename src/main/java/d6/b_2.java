package d6;

import org.apache.http.entity.mime.content.ByteArrayBody;

/** httpmime's ByteArrayBody under its renamed name: a file part from bytes. */
public final class b_2 extends ByteArrayBody {

    public b_2(byte[] data, String fileName) { super(data, fileName); }
}
