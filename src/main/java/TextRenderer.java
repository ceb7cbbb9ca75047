public final class TextRenderer {
	private int letterSpacing = 0; // Symbol spacing
	private int lineSpacing; // Line spacing
	private Animation font = null; // Font glyphs
	private int lineHeight = 0; // Line height
	private int baseline = 0; // Base line

	/**
	 * All defaults come from the space glyph: letter spacing is its width, line height and line
	 * spacing are its height, and the baseline is half that height.
	 */
	public TextRenderer(Animation ani) { // TextRenderer, initial parameters 
		font = ani;
		letterSpacing = charAdvance(32);
		lineSpacing = spaceHeight(32);
		lineHeight = spaceHeight(32);
		baseline = lineHeight >> 1;
	}

	public final int getLineHeight() { // Get line height
		return lineHeight;
	}

	public final void setLetterSpacing(int s) { // Set letter spacing
		letterSpacing = s;
	}

	public final void setLineSpacing(int s) {
		lineSpacing = s;  // Set line spacing
	}

	public final int getLineSpacing() { // Get line spacing
		return lineSpacing;
	}

	/**
	 * Codes up to 255 are used directly as glyph indices. Higher codes go through the table, and
	 * unlisted ones fall back to glyph 63.
	 */
	private static int mapChar(int i) { // Maps a character code to its glyph index in the font
		if (i > 255) {
			switch (i) {
			case 225:
				i = 272;
				break;
			case 258:
				i = 289;
				break;
			case 259:
				i = 290;
				break;
			case 272:
				i = 291;
				break;
			case 273:
				i = 292;
				break;
			case 296:
				i = 293;
				break;
			case 297:
				i = 294;
				break;
			case 360:
				i = 295;
				break;
			case 361:
				i = 296;
				break;
			case 416:
				i = 287;
				break;
			case 417:
				i = 288;
				break;
			case 431:
				i = 297;
				break;
			case 432:
				i = 298;
				break;
			case 7840:
				i = 299;
				break;
			case 7841:
				i = 300;
				break;
			case 7842:
				i = 301;
				break;
			case 7843:
				i = 302;
				break;
			case 7844:
				i = 303;
				break;
			case 7845:
				i = 304;
				break;
			case 7846:
				i = 305;
				break;
			case 7847:
				i = 306;
				break;
			case 7848:
				i = 307;
				break;
			case 7849:
				i = 308;
				break;
			case 7850:
				i = 309;
				break;
			case 7851:
				i = 310;
				break;
			case 7852:
				i = 311;
				break;
			case 7853:
				i = 312;
				break;
			case 7854:
				i = 313;
				break;
			case 7855:
				i = 314;
				break;
			case 7856:
				i = 315;
				break;
			case 7857:
				i = 316;
				break;
			case 7858:
				i = 317;
				break;
			case 7859:
				i = 318;
				break;
			case 7860:
				i = 319;
				break;
			case 7861:
				i = 320;
				break;
			case 7862:
				i = 321;
				break;
			case 7863:
				i = 322;
				break;
			case 7864:
				i = 323;
				break;
			case 7865:
				i = 324;
				break;
			case 7866:
				i = 325;
				break;
			case 7867:
				i = 326;
				break;
			case 7868:
				i = 327;
				break;
			case 7869:
				i = 328;
				break;
			case 7870:
				i = 329;
				break;
			case 7871:
				i = 330;
				break;
			case 7872:
				i = 331;
				break;
			case 7873:
				i = 332;
				break;
			case 7874:
				i = 333;
				break;
			case 7875:
				i = 334;
				break;
			case 7876:
				i = 335;
				break;
			case 7877:
				i = 336;
				break;
			case 7878:
				i = 337;
				break;
			case 7879:
				i = 338;
				break;
			case 7880:
				i = 339;
				break;
			case 7881:
				i = 340;
				break;
			case 7882:
				i = 341;
				break;
			case 7883:
				i = 342;
				break;
			case 7884:
				i = 343;
				break;
			case 7885:
				i = 344;
				break;
			case 7886:
				i = 345;
				break;
			case 7887:
				i = 346;
				break;
			case 7888:
				i = 347;
				break;
			case 7889:
				i = 348;
				break;
			case 7890:
				i = 349;
				break;
			case 7891:
				i = 350;
				break;
			case 7892:
				i = 351;
				break;
			case 7893:
				i = 352;
				break;
			case 7894:
				i = 353;
				break;
			case 7895:
				i = 354;
				break;
			case 7896:
				i = 355;
				break;
			case 7897:
				i = 356;
				break;
			case 7898:
				i = 357;
				break;
			case 7899:
				i = 358;
				break;
			case 7900:
				i = 359;
				break;
			case 7901:
				i = 360;
				break;
			case 7902:
				i = 361;
				break;
			case 7903:
				i = 362;
				break;
			case 7904:
				i = 363;
				break;
			case 7905:
				i = 364;
				break;
			case 7906:
				i = 365;
				break;
			case 7907:
				i = 366;
				break;
			case 7908:
				i = 367;
				break;
			case 7909:
				i = 368;
				break;
			case 7910:
				i = 369;
				break;
			case 7911:
				i = 370;
				break;
			case 7912:
				i = 371;
				break;
			case 7913:
				i = 372;
				break;
			case 7914:
				i = 373;
				break;
			case 7915:
				i = 374;
				break;
			case 7916:
				i = 375;
				break;
			case 7917:
				i = 376;
				break;
			case 7918:
				i = 377;
				break;
			case 7919:
				i = 378;
				break;
			case 7920:
				i = 379;
				break;
			case 7921:
				i = 380;
				break;
			case 7922:
				i = 381;
				break;
			case 7923:
				i = 382;
				break;
			case 7924:
				i = 383;
				break;
			case 7925:
				i = 384;
				break;
			case 7926:
				i = 385;
				break;
			case 7927:
				i = 386;
				break;
			case 7928:
				i = 387;
				break;
			case 7929:
				i = 388;
				break;
			default:
				i = 63;
			}
		}
		return i;
	}

	/**
	 * Line breaks take no width. A glyph the font lacks is logged and counts as 0.
	 */
	private int charAdvance(int i) {
	// Horizontal advance of a character
		if (i == 10 //	\n
				|| i == 13) { //	\r
			return 0;
		}

		int code = mapChar(i);
		int w = font.getWidth(code, 0);
		// getting the width of character in animation

		if (w == -1) {
			BinLoader.log("Can't find the character: " + code);
			return 0;
		}
		return w;
	}

	/**
	 * Always measures the space glyph, whatever i is; returns 0 if the font lacks it.
	 */
	private int spaceHeight(int i) {
		int code = mapChar(32);
		int h = font.getHeight(code, 0);
		// getting the height of the space character in animation

		if (h == -1) {
			BinLoader.log("Can't find the character: " + ((char) code));
			return 0;
		}
		return h;
	}

	/**
	 * Adds letterSpacing after every character except '\n', the last one included, and sums all
	 * lines rather than taking the widest. With advances 5 and 6 and spacing 1, "ab" measures 13.
	 */
	public final int measureWidth(String str) { // Measure width of line		
		if (str == null) {
			return 0;
		}

		int index = 0;
		int width = 0;
		while (index < str.length()) {
			if (str.charAt(index) != '\n') {
				width += charAdvance(str.charAt(index));
				// each character adds its advance and the letter spacing
				width += letterSpacing;
			}
			index++;
		}

		return width;
	}

	private void drawLine(Renderer r, String str, int x, int y) { 
	// Drawing of the line in text area
		for (int i = 0; i < str.length(); i++) { // iterating over the string
			if (str.charAt(i) != '\n') { // Symbol check
				char c = str.charAt(i); // current character
				int w = charAdvance(c); // advance of the character
				int code = mapChar(c); // glyph index of the character
				font.draw(r, code, x, y + baseline);
	// Drawing of the glyph at the current x, shifted down by the baseline
				x += w + letterSpacing;
	// Moving x by the character advance and the letter spacing
			}
		}
	}

	/**
	 * Counts only newlines, giving the distance from the first line's top to the last line's. A
	 * single line gives 0; with line height 10 and spacing 2, "a\nb" gives 12.
	 */
	private int measureHeight(String str) { 
	// Measuring height of text between newlines
		if (str == null) {
			return 0;
		}

		int height = 0;
		int lineStart = 0;
		int newlineIndex = 0;
		while (newlineIndex != -1) {
			newlineIndex = str.indexOf('\n', lineStart);
	// searching of char index in string, starting from value of lineStart
			if (newlineIndex == -1 && lineStart == 0) {
				break;
			}
			if (newlineIndex != -1) {
				// Moving to the next line
				lineStart = newlineIndex + 1;
				height += lineHeight;
				height += lineSpacing;
	// each newline adds a line height and the line spacing
			}
		}

		return height;
	}

	public final void drawString(Renderer r, String str, int x, int y,
			int align) { // Drawing of multi-line text, each line aligned by the anchor
		int lineStart = 0; // start of the current line
		int newlineIndex = 0; // index of \n in string

		// BOTTOM takes precedence over VCENTER. For BOTTOM, subtracting measureHeight puts the
		// last line at the given y; for VCENTER, the given y falls midway between the first and
		// last lines.
		if ((align & (Renderer.BOTTOM | Renderer.VCENTER)) != 0) {
			int h = measureHeight(str);
			if ((align & Renderer.BOTTOM) != 0) {
				y -= h;
			} else if ((align & Renderer.VCENTER) != 0) {
				y -= h >> 1;
			}
		}
		while (newlineIndex != -1) {
			String str2;
			if ((newlineIndex = str.indexOf('\n', lineStart)) != -1) { 
				str2 = str.substring(lineStart, newlineIndex);
			// the line runs up to the next newline
			} else {
				str2 = str.substring(lineStart);
				// same, but ends at the last symbol of string
			}
			int drawingX = x; // X coord of the current line
			// An empty line draws nothing but still advances y, so a trailing '\n' adds a blank
			// line.
			if (str2.length() > 0) { // Text line has length
				// RIGHT takes precedence over HCENTER. Each line is aligned on its own width, and
				// that width includes one trailing letterSpacing.
				if ((align & (Renderer.RIGHT | Renderer.HCENTER)) != 0) {
					int w = measureWidth(str2);
					if ((align & Renderer.RIGHT) != 0) {
						drawingX -= w;
					} else if ((align & Renderer.HCENTER) != 0) {
						drawingX -= w >> 1;
					}
				}
				drawLine(r, str2, drawingX, y); // Drawing of the line
			}
			lineStart = newlineIndex + 1; // Moving to the start of the next line
			y += lineHeight + lineSpacing; // Moving of text line y position
		}
	}

	/**
	 * Draws everything on one row, because newlines are skipped in width and drawing. Each newline
	 * still shifts y for BOTTOM or VCENTER.
	 */
	public final void drawText(Renderer r, String str, int x, int y, int align) {
	// Drawing of the single text string, aligned by the anchor
		if ((align & (Renderer.RIGHT | Renderer.HCENTER)) != 0) {
			int w = measureWidth(str);
			if ((align & Renderer.RIGHT) != 0) { 
				x -= w;
			} else if ((align & Renderer.HCENTER) != 0) {
				x -= w >> 1;
			}
		}
		if ((align & (Renderer.BOTTOM | Renderer.VCENTER)) != 0) {
			int h = measureHeight(str);
			if ((align & Renderer.BOTTOM) != 0) {
				y -= h;
			} else if ((align & Renderer.VCENTER) != 0) {
				y -= h >> 1;
			}
		}
		drawLine(r, str, x, y);
	}

	/**
	 * Breaks only at a space after index 0, and the space at the break is dropped. A word wider
	 * than width stays on one line. With advance 4, spacing 1 and width 20, "aa bb" becomes
	 * "aa\nbb".
	 */
	public final void drawWrapped(Renderer r, String str, int x, int y, int width, int align) {
		// Wraps the string at spaces to fit the width, then draws it
		StringBuffer strBuf = new StringBuffer();
		int lineWidth = 0;
		int lineStart = 0;
		int lastSpace = 0;
		int index;
		for (index = 0; index < str.length(); index++) { // iterating over symbols in string
			if (str.charAt(index) != '\n') { // check if not newline
				int advance = charAdvance(str.charAt(index));
				// The test adds the new character's advance but not its spacing, and a space
				// itself never triggers a break.
				if (lineWidth + advance > width && str.charAt(index) != ' ' && lastSpace > 0) { 
					// line is wider than allowed: break it at the last space
					strBuf.append(str.substring(lineStart, lastSpace));
					strBuf.append('\n');
					lineStart = lastSpace + 1;
					lastSpace = 0;
					// Restarts the width from the text carried onto the new line, the current
					// character included.
					lineWidth = measureWidth(str.substring(lineStart, index + 1));
				} else {
					lineWidth += advance + letterSpacing;
				}
				if (str.charAt(index) == ' ') {
					lastSpace = index;
				}
			} else {
				strBuf.append(str.substring(lineStart, index));
				strBuf.append('\n');
				lineWidth = 0;
				lineStart = index + 1;
				lastSpace = 0;
			}
		}
		// Appends whatever follows the last break or newline.
		strBuf.append(str.substring(lineStart, index));
		str = strBuf.toString();
		drawString(r, str, x, y, align);
	}
}
