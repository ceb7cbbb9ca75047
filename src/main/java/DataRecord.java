/*
 * Encodes and decodes a flat keyed record of typed values in a compact binary form. The put
 * methods append entries to an internal byte buffer, and toByteArray returns those bytes. The
 * byte-array constructor instead parses bytes into a table mapping keys to value objects, which
 * the get methods read. Each entry is a 4-byte big-endian int key, a one-byte type tag and a
 * payload; tag 9 introduces an array whose element type is a second tag handled by readValue. The
 * write and read sides share no data, so a parsed record starts with an empty output buffer.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

public final class DataRecord {
	private ByteArrayOutputStream byteOut = null;
	private DataOutputStream dataOut = null;
	private ByteArrayInputStream byteIn = null;
	private DataInputStream dataIn = null;
	private Hashtable values = null;
	/**
	 * Initial output buffer size for a new record; when parsing, it is reset to the input length
	 * and every length or count field must be below it.
	 */
	private int capacity = 3024;

	public DataRecord() {
		values = new Hashtable();
		// initialization in DataRecord()

		byteOut = new ByteArrayOutputStream(this.capacity);
		dataOut = new DataOutputStream(byteOut);
		// creation output bytestream
	}

	/**
	 * Parses data at once; a decode failure is only logged, so entries read before the failing one
	 * stay available through the getters.
	 */
	public DataRecord(byte[] data) {
		this.capacity = data.length;
		this.values = new Hashtable();

		this.byteOut = new ByteArrayOutputStream(this.capacity);
		this.dataOut = new DataOutputStream(this.byteOut);
		if (!decode(data)) {
			BinLoader.log("-------------- Decode failed!");
		}
	}

	private boolean decode(byte[] data) {
		// Rejects null input or input longer than capacity; from the parsing constructor the
		// length test always passes, since capacity was just set to data.length.
		if (data == null || data.length > this.capacity) {
			BinLoader.log("bin = null");
			return false;
		}
		this.byteIn = new ByteArrayInputStream(data);
		this.dataIn = new DataInputStream(this.byteIn);
		// creation input bytestream

		this.values.clear();
		try {
			// Reads entries until the stream is empty; a truncated entry makes a DataInputStream
			// read throw, which the catch below turns into a failure.
			while (this.dataIn.available() > 0) {
				Integer key = new Integer(this.dataIn.readInt());
				int type = this.dataIn.readByte() & 255;
				// type & 255 - converting byte to unsigned int

				switch (type) {
					case 1:
						// Matches the layout putString writes with writeUTF: an unsigned 16-bit
						// length followed by that many bytes, so "ab" arrives as 00 02 61 62 after
						// the key and tag.
						int textLength = this.dataIn.readShort() & 65535;  // length of the UTF-8 string
						// textLength & 65535 - converting short to unsigned int

						if (textLength > 0 && textLength < this.capacity) {
							byte[] text = new byte[textLength];
							this.dataIn.read(text);
							this.values.put(key, new String(text, "UTF-8"));
							break;
						} else {
							// A zero length stores an empty string.
							this.values.put(key, "");
							break;
						}
					case 2:
						this.values.put(key, new Byte(this.dataIn.readByte()));
						break;
					case 3:
						this.values.put(key, new Short(this.dataIn.readShort()));
						break;
					case 4:
						this.values.put(key, new Integer(this.dataIn.readInt()));
						break;
					case 5:
						this.values.put(key, new Long(this.dataIn.readLong()));
						break;
					case 6:
						this.values.put(key, new Float(this.dataIn.readFloat()));
						break;
					case 7:
						this.values.put(key, new Double(this.dataIn.readDouble()));
						break;
					case 8:
						int bytesLength = this.dataIn.readShort() & 65535;
						if (bytesLength > 0 && bytesLength < this.capacity) {
							byte[] bytes = new byte[bytesLength];
							this.dataIn.read(bytes);
							this.values.put(key, bytes);
							break;
						} else {
							this.values.put(key, null);
							break;
						}
					case 9:
						// Tag 9 marks an array; readValue reads its element tag and stores the
						// array, and a false result ends decoding.
						if (readValue(key, this.dataIn)) {
							break;
						} else {
							return false;
						}
					// An unknown tag stops decoding, since the size of that entry's payload cannot
					// be known.
					default:
						BinLoader.log("Other type : " + type);
						return false;
				}
			}
			return true;
		} catch (Exception ex) {
			BinLoader.log("Err at decode()");
			BinLoader.log(ex.toString());
			return false;
		}
	}

	/**
	 * Returns "" when the key is missing or holds a non-string value.
	 */
	public final String getString(int index) {
		Object obj = this.values.get(new Integer(index));
		if (obj instanceof String) {
			return (String) obj;
		}
		return "";
	}

	/**
	 * Returns -1 for a missing or non-Byte entry, which getBoolean then reads as false.
	 */
	public final byte getByte(int index) {
		Object obj = this.values.get(new Integer(index));
		if (obj instanceof Byte) {
			return ((Byte) obj).byteValue();
		} else {
			return -1;
		}
	}

	public final boolean getBoolean(int index) {
		return getByte(index) == 1;
	}

	/**
	 * Holds only entries written with the put methods on this instance; bytes given to the parsing
	 * constructor are not in this buffer.
	 */
	public final byte[] toByteArray() {
		return this.byteOut.toByteArray();
	}

	/**
	 * Turns the written bytes into text with the platform default charset, returning "" if that
	 * throws.
	 */
	public final String toString() {
		try {
			return this.byteOut.toString();
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Writes the key, tag 1 and str in writeUTF form; exceptions are silently dropped.
	 */
	public final void putString(int index, String str) {
		try {
			this.dataOut.writeInt(index);
			this.dataOut.writeByte(1);
			this.dataOut.writeUTF(str);
		} catch (Exception ex) {
		}
	}

	/**
	 * Writes the key, tag 2 and the low 8 bits of value; putByte(3, 127) appends 00 00 00 03 02
	 * 7F.
	 */
	public final void putByte(int index, int value) {
		try {
			this.dataOut.writeInt(index);
			this.dataOut.writeByte(2);
			this.dataOut.writeByte(value);
		} catch (Exception ex) {
		}
	}

	/**
	 * Stored as byte 1 or 0 so that getBoolean can compare against 1.
	 */
	public final void putBoolean(int index, boolean value) {
		putByte(index, value ? 1 : 0);
	}

	/**
	 * Reads one array entry after tag 9: an element tag, then an unsigned 16-bit count that must
	 * lie in 1..capacity-1, then the elements, storing a typed Java array under key. Returns false
	 * for an out-of-range count, an unhandled element tag (7 included) or any read exception.
	 */
	private boolean readValue(Integer key, DataInputStream dataInputStream) {
		try {
			int type = dataInputStream.readByte() & 255;
			// type & 255 - converting byte to unsigned int

			System.out.println("type = " + type);
			switch (type) {
				case 1:
					// array of strings

					int stringCount = dataInputStream.readShort() & 65535; 
					if (stringCount > 0 && stringCount < this.capacity) {
						String[] strings = new String[stringCount];

						for (int i = 0; i < stringCount; i++) {   
							int length = dataInputStream.readShort() & 65535;
							// Empty strings are allowed inside a string array, though the array
							// itself must have at least one element.
							if (length == 0) {
								strings[i] = "";
							} else if (length > 0 && length < this.capacity) {
								byte[] text = new byte[length];
								dataInputStream.read(text);
								strings[i] = new String(text, "UTF-8");
							} else {
								return false;
							}
						}
						this.values.put(key, strings);
						return true;
					}
					return false;
				case 2:
					// array of bytes

					int byteCount = dataInputStream.readShort() & 65535;
					if (byteCount > 0 && byteCount < this.capacity) {
						byte[] bytes = new byte[byteCount];
						for (int i = 0; i < byteCount; i++) {
							bytes[i] = dataInputStream.readByte();
						}
						this.values.put(key, bytes);
						return true;
					}
					return false;
				case 3:
					// array of shorts

					int shortCount = dataInputStream.readShort() & 65535;
					if (shortCount > 0 && shortCount < this.capacity) {
						short[] shorts = new short[shortCount];
						for (int i = 0; i < shortCount; i++) {
							shorts[i] = dataInputStream.readShort();
						}
						this.values.put(key, shorts);
						return true;
					}
					return false;
				case 4:
					// array of integers

					int intCount = dataInputStream.readShort() & 65535;
					if (intCount > 0 && intCount < this.capacity) {
						int[] ints = new int[intCount];
						for (int i = 0; i < intCount; i++) {
							ints[i] = dataInputStream.readInt();
						}
						this.values.put(key, ints);
						return true;
					}
					return false;
				case 5:
					// array of longs

					int longCount = dataInputStream.readShort() & 65535;
					if (longCount > 0 && longCount < this.capacity) {
						long[] longs = new long[longCount];
						for (int i = 0; i < longCount; i++) {
							longs[i] = dataInputStream.readLong();
						}
						this.values.put(key, longs);
						return true;
					}
					return false;
				case 6:
					// array of floats

					int floatCount = dataInputStream.readShort() & 65535;
					if (floatCount > 0 && floatCount < this.capacity) {
						float[] floats = new float[floatCount];
						for (int i = 0; i < floatCount; i++) {
							floats[i] = dataInputStream.readFloat();
						}
						this.values.put(key, floats);
						return true;
					}
					return false;
				case 8:
					// array of byte arrays

					int arrayCount = dataInputStream.readShort() & 65535;
					System.out.println("len = " + arrayCount);
					if (arrayCount > 0 && arrayCount < this.capacity) {
						byte[][] arrays = new byte[arrayCount][];
						for (int i = 0; i < arrayCount; i++) {
							int length = dataInputStream.readShort() & 65535;
							// Each inner byte array must be non-empty and shorter than capacity,
							// or the whole entry fails.
							if (length > 0 && length < this.capacity) {
								byte[] bytes = new byte[length];
								dataInputStream.read(bytes);
								arrays[i] = bytes;
							} else {
								return false;
							}
						}
						this.values.put(key, arrays);
						return true;
					}
					return false;
				default:
					return false;
			}
		} catch (Exception ex) {
			return false;
		}
	}
}
