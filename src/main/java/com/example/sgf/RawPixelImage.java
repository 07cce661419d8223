/*
 * Turns a text string or an asset image into a raw pixel buffer described by width, height, bytes
 * per pixel and an alpha flag. For text, createFromString decodes UTF-8 bytes, pads full-width
 * punctuation when the font measures it as zero width, builds a Paint for the font, size and
 * alignment, lets layoutText and splitLines break the text into lines, fills a canvas and draws
 * each line. fromBitmap then copies the pixels into a direct buffer and recycles the bitmap.
 * Typefaces are cached per font path.
 */
package com.example.sgf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.example.util.YWPWebViewHelper2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;

public class RawPixelImage {
	/**
	 * The pixel data
	 */
	public Buffer pixelData;
	/**
	 * size of a pixel in byte
	 */
	public int pixelSize;
	/**
	 * The width of the pixel data
	 */
	public int width;
	/**
	 * The height of the pixel data
	 */
	public int height;
	/**
	 * Whether or not the pixel data has an alpha channel
	 */
	public int hasAlpha;

	/**
	 * constructor
	 */
	public RawPixelImage() {
		pixelData = null;
		pixelSize = 0;
		width = 0;
		height = 0;
		hasAlpha = 0;
	}
	
	/**
	 * calculate vertical text offset
	 * @return position
	 */
	private static int verticalOffset(
		Paint.FontMetricsInt fnt,
		int size,
		int height,
		int vAlign)
	{
		// Baseline of the first line: -fnt.top puts the tops of the tallest glyphs at y 0. vAlign
		// matters only when the box height size exceeds the text height: 0 keeps it, 1 adds half
		// the slack, 2 adds all of it, e.g. top -20, size 100, text 60 and vAlign 1 give 20 + 20 =
		// 40.
		int top = -fnt.top;
		if (size > height) {
			switch (vAlign) {
			case 0:
				top = -fnt.top;
				break;
	
			case 1:
				top = -fnt.top + ((size - height) / 2);
				break;
	
			case 2:
				top = -fnt.top + (size - height);
				break;
			}
		}
		return top;
	}
	
	/**
	 * calculate horizontal text offset
	 * @return position
	 */
	private static int horizontalOffset(String txt, int wid, int align) {
		// Gives the anchor x for drawText: 0 for left, half the layout width for centre, the full
		// width for right; the Paint's text alignment, set in createPaint from the same hAlign,
		// places each line about this anchor.
		int left = 0;
		switch (align) {
		case 0:
			left = 0;
			break;
		case 1:
			left = wid / 2;
			break;
		case 2:
			left = wid;
			break;
		}
		return left;
	}
	
	/**
	 * create raw image from string
	 * @return raw image
	 */
	public static RawPixelImage createFromString(
			byte[] strFont,
			String fontPath,
			float fontSize,
			float fr,
			float fg,
			float fb,
			float fa,
			float sw,
			float sr,
			float sg,
			float sb,
			float sa,
			int tw,
			int th,
			int hAlign,
			int vAlign)
	{
		// to utf8
		String strf = "";
		try {
			// A decoding failure is swallowed and leaves strf empty, so it ends in the 1x1 case
			// below.
			strf = new String(strFont, "UTF-8");
		}
		catch (Exception e) {}
		
		strf = applyPunctuationSpacing(strf, fontPath, fontSize, hAlign);

		Paint fontPaint = createPaint(fontPath, fontSize, hAlign);
		// An empty string gets a 1x1 limit so layout still yields a non-zero width. Otherwise the
		// caller's limits apply, and 0 means no wrap width or no height limit.
		if (strf.isEmpty()) {
			tw = 1;
			th = 1;
		}
		// Colour components are 0..1 floats scaled to 0..255 and truncated, e.g. fa 0.5 gives
		// alpha 127.
		fontPaint.setARGB(
						  (int)(0xff * fa),
						  (int)(0xff * fr),
						  (int)(0xff * fg),
						  (int)(0xff * fb));
		TextLayout textLayout = layoutText(strf, tw, th, fontPaint);

		if (th <= 0) {
			th = textLayout.totalHeight;
		}

		Bitmap texels = null;

		// Returns null when the layout width or height is zero, e.g. no wrap width and text that
		// measures as zero width. An empty string still passes, since its layout width is the wrap
		// width 1.
		if (textLayout.maxWidth != 0 && th != 0) { 
			// Compute rendered size
			int canvasWidth;
			int canvasHeight;
			// The truncated stroke width pads both sides, e.g. sw 2.5 and layout width 100 give 2
			// * 2 + 100 = 104; the height is th, and drawing below it is cut off.
			canvasWidth = (int)sw * 2 + textLayout.maxWidth;
			canvasHeight = th;
		
			texels = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(texels);
	
			// Render onto the images
			Paint.FontMetricsInt fnt = fontPaint.getFontMetricsInt();
			// the background takes the stroke colour when stroking, else the text colour
			if (!(sw > 0)) {
				sb = fb;
				sg = fg;
				sr = fr;
			}
			// Packs RGB as 0xRRGGBB with a zero alpha byte, so the fill is fully transparent; e.g.
			// sr 1, sg 0.5, sb 0 give 0xFF7F00.
			int color = (int)( 0xff * sr );
			color = ( color << 8 )| (int)( 0xff * sg );
			color = ( color << 8 )| (int)( 0xff * sb );
				
			for (int y = 0; y < canvasHeight; ++y) {
				for (int x = 0; x < canvasWidth; ++x) {
					texels.setPixel(x,y, color);
				}
			}

			// draw text to Canvas
			if ( sw > 0 ) {
				float strokeWidth = sw;
				Paint strokePaint = createPaint(fontPath, fontSize, hAlign);
				strokePaint.setStyle(Paint.Style.STROKE );
				strokePaint.setStrokeWidth(strokeWidth);
				strokePaint.setARGB( (int)( 255.0f * sa ) ,
									(int)( 255.0f * sr ),
									(int)( 255.0f * sg ),
									(int)( 255.0f * sb ) );
				// Each line is drawn twice at one position, the outline with strokePaint and then
				// the fill with fontPaint over it, both shifted right by half the stroke width.
				int yi = verticalOffset(fnt, th, textLayout.totalHeight, vAlign);
				for ( final String s : textLayout.lines )
				{
					canvas.drawText(
							s,
							horizontalOffset(s, textLayout.maxWidth, hAlign)
							+ 0.0f + ( strokeWidth / 2 ),
							yi + 0.0f,
							strokePaint );
					canvas.drawText(
							s,
							horizontalOffset(s, textLayout.maxWidth, hAlign)
							+ 0.0f + ( strokeWidth / 2 ),
							yi + 0.0f,
							fontPaint);
					// Each line moves down by one line height, bottom minus top of the font.
					yi += textLayout.lineHeight;
				}
					
			} else {
				int yi = verticalOffset(fnt, th, textLayout.totalHeight, vAlign);
				for ( final String s : textLayout.lines )
				{		
					canvas.drawText(
							s,
							horizontalOffset(s, textLayout.maxWidth, hAlign)
							+ 0.0f,
							yi + 0.0f,
							fontPaint);
					yi += textLayout.lineHeight;
				}
			}

			// Create RawImage structure
			RawPixelImage image = RawPixelImage.fromBitmap(texels);
			
			return image;
		}
	
		return null;
	}

	/**
	 * @param bitmap to convert
	 * @return RawPixelImage
	 */
	private static RawPixelImage fromBitmap(Bitmap bitmap) {
		RawPixelImage image = new RawPixelImage();
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Bytes per pixel is the byte count over the pixel count, e.g. a 10x4 ARGB_8888 bitmap has
		// 160 bytes, giving 4. The bitmap is recycled after the copy, so the caller gives it up.
		int size = bitmap.getByteCount();
		int pixelSize = size / (width * height);
		boolean hasAlpha = bitmap.hasAlpha();
		
		image.pixelData = ByteBuffer.allocateDirect(size);
		image.pixelSize = pixelSize;
		image.width = width;
		image.height = height;
		image.hasAlpha = hasAlpha ? 1 : 0;

		bitmap.copyPixelsToBuffer(image.pixelData);
		bitmap.recycle();

		return image;
	}
	/**
	 * Splits the text into lines and measures the line width and line height
	 */
	private static TextLayout layoutText(String stringToMeasure, int maxWidth, int maxHeight, Paint fontPaint)
	{
		Paint.FontMetricsInt fontMetrics = fontPaint.getFontMetricsInt();
		
		int stride = (int)Math.ceil(fontMetrics.bottom - fontMetrics.top);
		
		String[] lines = splitLines(stringToMeasure, maxWidth, maxHeight, fontPaint);

		// Without a wrap width the layout is as wide as the widest line, measured and rounded up;
		// with one it is the wrap width even if every line is narrower. The stride is bottom minus
		// top, e.g. top -20 and bottom 6 give 26.
		if (0 == maxWidth) {
			// take the max width of all parts
			int maxLineWidth = 0;
			for (final String line : lines )
			{
				int len = (int)Math.ceil(fontPaint.measureText(line,0, line.length()));
				if (len > maxLineWidth) {
					maxLineWidth = len;
				}
			}
			return new TextLayout( maxLineWidth, stride, lines);
		} else {
			return new TextLayout(maxWidth, stride, lines);
		}
	}
	
	/**
	 * Shared by all calls: 0 means not yet probed, 1 means the probe character measured zero width
	 * so padding is applied, 2 means no padding. Each is probed once, with whichever font and size
	 * come first, and kept for later fonts.
	 */
	private static int exclamationSpacingMode = 0;
	private static int cornerBracketSpacingMode = 0;

	/**
	 * Pads full-width punctuation with spaces when the font measures
	 * the probe character with no width.
	 */
	private static String applyPunctuationSpacing(String strf, String fontPath, float fontSize, int hAlign) {
		if (exclamationSpacingMode == 0) {
			Paint fontPaint = createPaint(fontPath, fontSize, hAlign);
			TextLayout textLayout = layoutText("！", 0, 0, fontPaint);
			if (textLayout.maxWidth == 0)
			{
				exclamationSpacingMode = 1;
			}
			else
			{
				exclamationSpacingMode = 2;
			}
		}
		if (cornerBracketSpacingMode == 0) {
			Paint fontPaint = createPaint(fontPath, fontSize, hAlign);
			TextLayout textLayout = layoutText("「", 0, 0, fontPaint);
			if (textLayout.maxWidth == 0)
			{
				cornerBracketSpacingMode = 1;
			}
			else
			{
				cornerBracketSpacingMode = 2;
			}
		}
		// replaceAll takes regular expressions, which works here because none of these characters
		// is a regex metacharacter. The padding puts ASCII spaces around some marks and an
		// ideographic space after the others.
		if (exclamationSpacingMode == 1) {
			strf = strf
					.replaceAll("！", " ！ ")
					.replaceAll("。", "。　")
					.replaceAll("、", "、　")
					.replaceAll("，", "，　")
					.replaceAll("．", "．　")
					.replaceAll("・", "･")
					.replaceAll("：", " ： ")
					.replaceAll("；", " ； ");
		}
		if (cornerBracketSpacingMode == 1)
		{
			strf = strf
				.replaceAll("「", "　「")
				.replaceAll("」", "」　")
				.replaceAll("【", "　【")
				.replaceAll("】", "】　")
				.replaceAll("《", "　《")
				.replaceAll("》", "》　")
				.replaceAll("（", "　（")
				.replaceAll("）", "）　")
				.replaceAll("〔", "　〔")
				.replaceAll("〕", "〕　")
				.replaceAll("『", "　『")
				.replaceAll("』", "』　")
				.replaceAll("〈", "　〈")
				.replaceAll("〉", "〉　")
				.replaceAll("［", "　［")
				.replaceAll("］", "］　")
				.replaceAll("｛", "　｛")
				.replaceAll("｝", "｝　");
		}
		return strf;
	}
	/**
	 * Word-wraps a single line to the given width
	 */
	private static LinkedList wrapLine(String textValue, int width, Paint fontPaint) {
		// i is the exclusive end of the candidate line that starts at wbgn. Once it measures at
		// least width, the line breaks at the last space after wbgn and drops that space, else
		// just before the overflowing character, or at i when the width is met exactly; spaces at
		// the new start are skipped. E.g. with 10-pixel characters, width 30 and "ab cd", "ab "
		// reaches 30, the break at index 2 gives "ab", and the rest becomes "cd".
		int wbgn = 0;
		int strl = textValue.length();
		String partial = textValue;

		LinkedList lines = new LinkedList();

		int i = 1;
		while (i <= strl) {
			int wtot = (int)Math.ceil(fontPaint.measureText(textValue, wbgn, i));
			if (wtot >= width) {
				// 文字列の幅が表示幅を超えた場合は、ワードラップを適用する
				int seppos = -1;
				seppos = partial.substring(0, i).lastIndexOf(" ");

				if (seppos != -1 && seppos > wbgn) {
					// 文字を格納
					lines.add(partial.substring(wbgn, seppos));
					i = seppos + 1;
				} else {
					// Over the width, the last character moves to the next line: i is decremented
					// so that, after wbgn = i and the closing i++, the next candidate starts with
					// that character.
					if ( wtot > width ) {
						lines.add(partial.substring(wbgn, i -1));
						wbgn = --i;
					} else {
						lines.add(partial.substring(wbgn, i));
					}

				}

				wbgn = i;

				// 2つ以上の連続したスペースの対応
				while (i < strl && textValue.charAt(i) == ' ') {
					i++;
					wbgn++;
				}
			}
			i++;
		}

		// ラストは必ず入る
		if (wbgn < strl) {
			lines.add(partial.substring(wbgn));
		}

		return lines;
	}
	
	/**
	 * Splits the text at newlines, wraps it to the given width and keeps
	 * only the lines that fit into the given height.
	 */
	private static String[] splitLines(String textValue, int width, int height, Paint fontPaint) {
		// String.split drops trailing empty strings, so a final newline adds no line. maxLines is
		// how many strides fit in height, e.g. 60 over 26 gives 2. Height 0 means no cap; a
		// nonzero height below one stride gives 0, which empties the result when width is 0 but
		// leaves the wrapping branch uncapped.
		String[] parts = textValue.split("\\n");
		Paint.FontMetricsInt fontMetrics = fontPaint.getFontMetricsInt();
		int stride = (int)Math.ceil(fontMetrics.bottom - fontMetrics.top);

		int maxLines = height / stride;

		// if there is no wrap width, we are done...but enforce the max height
		if (0 == width) {
			if ( 0 != height && parts.length > maxLines )
			{
				LinkedList lines = new LinkedList();
				for ( int i=0; i<maxLines; i++ )
				{
					lines.add(parts[i]);
				}
				parts = new String[lines.size()];
				lines.toArray(parts);
			}
			return parts;			
		}

		LinkedList lines = new LinkedList();

		for (final String part : parts )
		{
			int len = (int)Math.ceil(fontPaint.measureText(part));
			if (len > width )
			{
				// word wrap
				LinkedList list = wrapLine(part, width, fontPaint);
				lines.addAll(list);
			}
			else
			{
				lines.add(part);
			}
			// Stops at the cap; a wrapped paragraph can add more lines than remain, and the loop
			// below trims the surplus from the end.
			if ( maxLines > 0 && lines.size() >= maxLines )
			{
				break;
			}
		}
		if ( maxLines > 0 && maxLines < lines.size() ) 
		{
			while ( lines.size() > maxLines )
			{
				lines.removeLast();
			}
		}			
		
		parts = new String[lines.size()];
		lines.toArray(parts);
		
		return parts;
	}
	
	/**
	 * Keyed by font path and guarded by the synchronized getTypeface; when a create call throws,
	 * nothing is stored, so that path is tried again next time.
	 */
	private static final HashMap typefaceCache = new HashMap();
	public static synchronized Typeface getTypeface(String fontPath) {
		Typeface typeface;
		if (typefaceCache.containsKey(fontPath)) {
			typeface = (Typeface)typefaceCache.get(fontPath);
		}
		else {
			// Absolute paths load from the file system and are also passed to
			// YWPWebViewHelper2.setFontByteAry; other paths are asset names.
			if (true == fontPath.startsWith("/")){
				typeface = Typeface.createFromFile(fontPath);
				YWPWebViewHelper2.setFontByteAry(fontPath);
			}
			else {
				typeface = Typeface.createFromAsset(MainActivity.getInstance().getAssets(), fontPath);
			}
			typefaceCache.put(fontPath, typeface);
		}
		return (Typeface)typefaceCache.get(fontPath);
	}
	
	/**
	 * Names ending in .ttf or .otf load through the cache; if that throws, and for any other name,
	 * the name is passed to Typeface.create as a family name. hAlign 1 centres, 2 right-aligns,
	 * anything else aligns left.
	 */
	private static Paint createPaint(String fontPath, float fontSize, int hAlign) {
		Paint fontPaint = new Paint();
		fontPaint.setColor(Color.WHITE);
		fontPaint.setTextSize(fontSize);
		fontPaint.setAntiAlias(true);
		if (fontPath.endsWith(".ttf") || fontPath.endsWith(".otf")) {
			try {
				Typeface typeface = getTypeface(fontPath);
				fontPaint.setTypeface(typeface);
			}
			catch (Exception e) {
				fontPaint.setTypeface(Typeface.create(fontPath, Typeface.NORMAL));
			}
		} else {
			fontPaint.setTypeface(Typeface.create(fontPath, Typeface.NORMAL));
		}
		switch (hAlign) {
		default:
			fontPaint.setTextAlign(Paint.Align.LEFT);
			break;
		case 1:
			fontPaint.setTextAlign(Paint.Align.CENTER);
			break;
		case 2:
			fontPaint.setTextAlign(Paint.Align.RIGHT);
			break;
		}
		return fontPaint;
	}

	/**
	 * Null when the asset cannot be opened or decoded; otherwise fromBitmap converts the bitmap
	 * and recycles it.
	 */
	static public RawPixelImage loadRawImage(String fname) {
		RawPixelImage image = null;

		Bitmap bitmap = FileLoader.loadRawImage(fname);
		if (bitmap == null) {
			return image;
		}
		
		image = RawPixelImage.fromBitmap(bitmap);
		
		return image;
	}
}
