/*
 * Declares paired content types and byte encodings: default, form, text and B variants, plus
 * index-based type and byte lookups.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public interface ByteEncodable {

	ContentType type();

	ContentType typeForm();

	byte[] encodedText() throws UnsupportedEncodingException;

	ContentType typeB();

	byte[] encodedB() throws UnsupportedEncodingException;

	byte[] encodedDefault() throws UnsupportedEncodingException;

	ContentType typeAt(int i);

	byte[] bytesAt(int i) throws UnsupportedEncodingException;

}
