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
	private int capacity = 3024;

	public DataRecord() {
		values = new Hashtable();
		// initialization in DataRecord()

		byteOut = new ByteArrayOutputStream(this.capacity);
		dataOut = new DataOutputStream(byteOut);
		// creation output bytestream
	}

	public DataRecord(byte[] bArr) {
		this.capacity = bArr.length;
		this.values = new Hashtable();

		this.byteOut = new ByteArrayOutputStream(this.capacity);
		this.dataOut = new DataOutputStream(this.byteOut);
		if (!decode2(bArr)) {
			BinLoader.log("-------------- Decode failed!");
		}
	}

	private boolean decode2(byte[] bArr) {
		if (bArr == null || bArr.length > this.capacity) {
			BinLoader.log("bin = null");
			return false;
		}
		this.byteIn = new ByteArrayInputStream(bArr);
		this.dataIn = new DataInputStream(this.byteIn);
		// creation input bytestream

		this.values.clear();
		try {
			while (this.dataIn.available() > 0) {
				int readInt = this.dataIn.readInt();
				Integer num = new Integer(readInt);
				int readByte = this.dataIn.readByte() & 255;
				// readByte & 255 - converting byte to unsigned int

				switch (readByte) {
					case 1:
						int readShort = this.dataIn.readShort() & 65535;  // length of the UTF-8 string
						// readShort & 65535 - converting short to unsigned int

						if (readShort > 0 && readShort < this.capacity) {
							byte[] bArr2 = new byte[readShort];
							this.dataIn.read(bArr2);
							this.values.put(num, new String(bArr2, "UTF-8"));
							break;
						} else {
							this.values.put(num, "");
							break;
						}
					case 2:
						this.values.put(num, new Byte(this.dataIn.readByte()));
						break;
					case 3:
						this.values.put(num, new Short(this.dataIn.readShort()));
						break;
					case 4:
						this.values.put(num, new Integer(this.dataIn.readInt()));
						break;
					case 5:
						this.values.put(num, new Long(this.dataIn.readLong()));
						break;
					case 6:
						this.values.put(num, new Float(this.dataIn.readFloat()));
						break;
					case 7:
						this.values.put(num, new Double(this.dataIn.readDouble()));
						break;
					case 8:
						int readShort2 = this.dataIn.readShort() & 65535;
						if (readShort2 > 0 && readShort2 < this.capacity) {
							byte[] bArr3 = new byte[readShort2];
							this.dataIn.read(bArr3);
							this.values.put(num, bArr3);
							break;
						} else {
							this.values.put(num, null);
							break;
						}
					case 9:
						if (readValue(num, this.dataIn)) {
							break;
						} else {
							return false;
						}
					default:
						BinLoader.log("Other type : " + readByte);
						return false;
				}
			}
			return true;
		} catch (Exception ex) {
			BinLoader.log("Err at decode()");
			BinLoader.log(new StringBuffer().append("").append(ex).toString());
			return false;
		}
	}

	public final String getString(int index) {
		Object obj = (Object) this.values.get(new Integer(index));
		if (obj instanceof String) {
			return (String) obj;
		}
		return "";
	}

	public final byte getByte(int index) {
		Object obj = (Object) this.values.get(new Integer(index));
		if (obj instanceof Byte) {
			return ((Byte) obj).byteValue();
		} else {
			return (byte) -1;
		}
	}

	public final boolean getBoolean(int index) {
		return getByte(index) == (byte) 1;
	}

	public final byte[] toByteArray() {
		return this.byteOut.toByteArray();
	}

	public final String toString() {
		try {
			return this.byteOut.toString();
		} catch (Exception ex) {
			return "";
		}
	}

	public final void putString(int index, String str) {
		try {
			this.dataOut.writeInt(index);
			this.dataOut.writeByte(1);
			this.dataOut.writeUTF(str);
		} catch (Exception ex) {
		}
	}

	public final void putByte(int index, int value) {
		try {
			this.dataOut.writeInt(index);
			this.dataOut.writeByte(2);
			this.dataOut.writeByte(value);
		} catch (Exception ex) {
		}
	}

	public final void putBoolean(int index, boolean value) {
		putByte(index, value ? 1 : 0);
	}

	private boolean readValue(Integer num, DataInputStream dataInputStream) {
		try {
			int readByte3 = dataInputStream.readByte() & 255;
			// readByte3 & 255 - converting byte to unsigned int

			System.out.println(new StringBuffer().append("type = ").append(readByte3).toString());
			switch (readByte3) {
				case 1:
					// array of strings

					int readShort4 = dataInputStream.readShort() & 65535; 
					if (readShort4 > 0 && readShort4 < this.capacity) {
						String[] strArr = new String[readShort4];

						for (int i = 0; i < readShort4; i++) {   
							int readShort5 = dataInputStream.readShort() & 65535;
							if (readShort5 == 0) {
								strArr[i] = "";
							} else if (readShort5 > 0 && readShort5 < this.capacity) {
								byte[] bArr = new byte[readShort5];
								dataInputStream.read(bArr);
								strArr[i] = new String(bArr, "UTF-8");
							} else {
								return false;
							}
						}
						this.values.put(num, strArr);
						return true;
					}
					return false;
				case 2:
					// array of bytes

					int readShort6 = dataInputStream.readShort() & 65535;
					if (readShort6 > 0 && readShort6 < this.capacity) {
						byte[] bArr2 = new byte[readShort6];
						for (int i2 = 0; i2 < readShort6; i2++) {
							bArr2[i2] = dataInputStream.readByte();
						}
						this.values.put(num, bArr2);
						return true;
					}
					return false;
				case 3:
					// array of shorts

					int readShort7 = dataInputStream.readShort() & 65535;
					if (readShort7 > 0 && readShort7 < this.capacity) {
						short[] sArr = new short[readShort7];
						for (int i3 = 0; i3 < readShort7; i3++) {
							sArr[i3] = dataInputStream.readShort();
						}
						this.values.put(num, sArr);
						return true;
					}
					return false;
				case 4:
					// array of integers

					int readShort8 = dataInputStream.readShort() & 65535;
					if (readShort8 > 0 && readShort8 < this.capacity) {
						int[] iArr = new int[readShort8];
						for (int i4 = 0; i4 < readShort8; i4++) {
							iArr[i4] = dataInputStream.readInt();
						}
						this.values.put(num, iArr);
						return true;
					}
					return false;
				case 5:
					// array of longs

					int readShort9 = dataInputStream.readShort() & 65535;
					if (readShort9 > 0 && readShort9 < this.capacity) {
						long[] jArr = new long[readShort9];
						for (int i5 = 0; i5 < readShort9; i5++) {
							jArr[i5] = dataInputStream.readLong();
						}
						this.values.put(num, jArr);
						return true;
					}
					return false;
				case 6:
					// array of floats

					int readShort10 = dataInputStream.readShort() & 65535;
					if (readShort10 > 0 && readShort10 < this.capacity) {
						float[] fArr = new float[readShort10];
						for (int i6 = 0; i6 < readShort10; i6++) {
							fArr[i6] = dataInputStream.readFloat();
						}
						this.values.put(num, fArr);
						return true;
					}
					return false;
				case 8:
					// array of byte arrays

					int readShort11 = dataInputStream.readShort() & 65535;
					System.out.println(new StringBuffer().append("len = ").append(readShort11).toString());
					if (readShort11 > 0 && readShort11 < this.capacity) {
						byte[][] bArr3 = new byte[readShort11][];
						for (int i7 = 0; i7 < readShort11; i7++) {
							int readShort12 = dataInputStream.readShort() & 65535;
							if (readShort12 > 0 && readShort12 < this.capacity) {
								byte[] bArr4 = new byte[readShort12];
								dataInputStream.read(bArr4);
								bArr3[i7] = bArr4;
							} else {
								return false;
							}
						}
						this.values.put(num, bArr3);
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
