package d6;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;

/**
 * httpmime's StringBody under its renamed name: a text part in the given charset. Declares the
 * encoding exception like StringBody's own charset constructor, which its callers catch.
 */
public final class d_2 extends StringBody {

    public d_2(String text, Charset charset) throws UnsupportedEncodingException { super(text, ContentType.create("text/plain", charset)); }
}
