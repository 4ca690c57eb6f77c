/*
 * Decodes a GIF held fully in memory into composited, full-screen frames. read copies the stream
 * into data. complete then walks the blocks from the header: it records each graphic control
 * extension in disposal, transparent and transIndex, LZW-decodes each image, applies the previous
 * frame's disposal to one shared canvas, draws the new pixels, and snapshots the canvas as a
 * Bitmap. getFrameCount and getFrame only read that list, so they return frames only after
 * complete has run on read data. readByte yields 0 past the end, which ends the block loops on
 * truncated input.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF 解码：read 读入整个文件，complete 把每一帧解成整幅画面的 Bitmap
 * （LZW 解压、局部/全局调色板、透明色、隔行扫描、帧处置方式 1/2/3）。
 */
public class GifDecoder {

    /**
     * 4096 is the 12-bit ceiling on GIF LZW codes and sets the size of the code tables.
     */
    private static final int MAX_CODES = 4096;

    /**
     * Empty until read is called. pos is the single cursor that every read helper advances.
     */
    private byte[] data = new byte[0];
    private int pos;

    private int width;
    private int height;
    private int[] globalColors;

    // 图形控制扩展，只对紧跟的一帧有效
    private int disposal;
    private boolean transparent;
    private int transIndex;

    /**
     * Cleared at the start of each complete, so decoding twice does not duplicate frames.
     */
    private List<Bitmap> frames = new ArrayList<>();

    public void read(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Reached only if every read succeeds. After an IOException, whatever was copied so
            // far still becomes data.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = out.toByteArray();
    }

    /**
     * 解码 read 读入的数据；不是 GIF 或数据不完整时，只留下已解出的帧
     */
    public void complete() {
        frames.clear();
        pos = 0;
        // 13 bytes is the 6-byte signature and version plus the 7-byte logical screen descriptor.
        // Only the "GIF" part is checked, not the version.
        if (data.length < 13 || !new String(data, 0, 3).equals("GIF")) {
            return;
        }
        // Skips the 3-byte version that follows "GIF".
        pos = 6;
        // Values are little-endian; bytes 0x40 0x01 give 320.
        width = readShort();
        height = readShort();
        int packed = readByte();
        pos += 2; // 背景色序号、宽高比
        // Bit 0x80 marks a global palette of 2 << n colours, where n is the low 3 bits. With
        // packed 0xF7, 2 << 7 gives 256 colours, read as 768 bytes.
        globalColors = (packed & 0x80) != 0 ? readColors(2 << (packed & 7)) : null;

        // The composited screen kept across all frames. It starts all zero, which is transparent
        // black in ARGB.
        int[] canvas = new int[width * height];
        int[] saved = null;
        // These track the previous frame, because a frame's disposal is applied just before the
        // next frame is drawn.
        int lastDisposal = 0;
        int lastX = 0, lastY = 0, lastW = 0, lastH = 0;

        while (pos < data.length) {
            int block = readByte();
            if (block == 0x21) { // 扩展
                int label = readByte();
                // 0xF9 is the graphic control extension. After its four fixed bytes are read,
                // skipBlocks consumes the 0 terminator. Other extensions are skipped whole by
                // skipBlocks.
                if (label == 0xF9) {
                    readByte(); // 块长度 4
                    int flags = readByte();
                    // Disposal sits in bits 2 to 4. For example, flags 0x09 gives disposal 2 with
                    // transparency on.
                    disposal = (flags >> 2) & 7;
                    transparent = (flags & 1) != 0;
                    pos += 2; // 延时
                    transIndex = readByte();
                }
                skipBlocks();
            } else if (block == 0x2C) { // 图像
                int ix = readShort();
                int iy = readShort();
                int iw = readShort();
                int ih = readShort();
                int flags = readByte();
                // A local palette replaces the global one for this frame only; its size follows
                // the same 2 << n rule.
                int[] colors = (flags & 0x80) != 0 ? readColors(2 << (flags & 7)) : globalColors;
                boolean interlace = (flags & 0x40) != 0;
                int minCodeSize = readByte();
                // readBlocks joins the sub-blocks into one LZW stream. Any pixel the stream does
                // not reach stays index 0.
                int[] pixels = decodeLzw(readBlocks(), minCodeSize, iw * ih);

                // 上一帧的处置方式
                if (lastDisposal == 2) {
                    fillRect(canvas, lastX, lastY, lastW, lastH);
                } else if (lastDisposal == 3 && saved != null) {
                    System.arraycopy(saved, 0, canvas, 0, canvas.length);
                }
                if (disposal == 3) {
                    // The snapshot is taken before drawing, so this frame can be undone when the
                    // next one arrives.
                    saved = canvas.clone();
                }
                // With neither a local nor a global palette, nothing is drawn, but a Bitmap of the
                // unchanged canvas is still added.
                if (colors != null) {
                    drawPixels(canvas, pixels, colors, ix, iy, iw, ih, interlace);
                }
                // createBitmap copies the int array, so later changes to canvas do not alter
                // frames already added.
                frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));

                lastDisposal = disposal;
                lastX = ix;
                lastY = iy;
                lastW = iw;
                lastH = ih;
                // Reset because a control extension covers only the next image. A frame without
                // one gets disposal 0 and no transparency; transIndex is left, but transparent
                // gates its use.
                disposal = 0;
                transparent = false;
            } else { // 0x3B 结束，或无法识别
                // Covers the trailer 0x3B, any unknown byte, and the 0 that readByte returns at
                // the end of the data.
                break;
            }
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int index) {
        return frames.get(index);
    }

    /**
     * Here i is the position in the decoded data and row is the target row; they differ only for
     * interlaced images.
     */
    private void drawPixels(int[] canvas, int[] pixels, int[] colors, int ix, int iy, int iw, int ih, boolean interlace) {
        // 隔行扫描的行顺序：0,8,16.. 4,12.. 2,6.. 1,3..
        int pass = 0;
        int step = 8;
        int line = 0;
        for (int i = 0; i < ih; i++) {
            int row = i;
            if (interlace) {
                // Passes start at rows 0, 4, 2 and 1 with steps 8, 8, 4 and 2. The loop skips any
                // pass that starts beyond the image. For ih = 10 the rows come out as 0, 8, 4, 2,
                // 6, 1, 3, 5, 7, 9.
                while (line >= ih) {
                    pass++;
                    step = pass == 3 ? 2 : (pass == 2 ? 4 : 8);
                    line = pass == 1 ? 4 : (pass == 2 ? 2 : 1);
                }
                row = line;
                line += step;
            }
            int y = iy + row;
            // Rows and columns that fall outside the logical screen are clipped rather than
            // written.
            if (y >= height) {
                continue;
            }
            for (int x = 0; x < iw && ix + x < width; x++) {
                int index = pixels[i * iw + x];
                // A transparent index leaves whatever earlier frames drew at that spot.
                if (transparent && index == transIndex) {
                    continue;
                }
                // An index beyond the palette is written as 0, which is fully transparent.
                canvas[y * width + ix + x] = index < colors.length ? colors[index] : 0;
            }
        }
    }

    private void fillRect(int[] canvas, int ix, int iy, int iw, int ih) {
        for (int y = iy; y < iy + ih && y < height; y++) {
            for (int x = ix; x < ix + iw && x < width; x++) {
                // 0 is transparent in ARGB, so this clears the rectangle, clipped to the screen.
                canvas[y * width + x] = 0;
            }
        }
    }

    /**
     * LZW 解压出调色板序号，码宽从 minCodeSize+1 位增长到 12 位
     */
    private int[] decodeLzw(byte[] block, int minCodeSize, int pixelCount) {
        int[] pixels = new int[pixelCount];
        // For minCodeSize 8, clear is 256, end is 257, the first free code is 258, and codes start
        // 9 bits wide.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        // Holds one decoded string in reverse order; one entry is popped per pixel.
        byte[] stack = new byte[MAX_CODES + 1];
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int available = clear + 2;
        int oldCode = -1;
        int first = 0;
        int datum = 0;
        int bits = 0;
        int bi = 0;
        int top = 0;
        int pi = 0;
        while (pi < pixelCount) {
            // A new code is read only after the previous string has been fully emitted.
            if (top == 0) {
                while (bits < codeSize && bi < block.length) {
                    // GIF packs codes starting from the low bit, so each new byte goes above the
                    // bits already held.
                    datum |= (block[bi++] & 0xff) << bits;
                    bits += 8;
                }
                if (bits < codeSize) {
                    // The stream has run out. The remaining pixels keep the value 0.
                    break;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A clear code resets the width and the next free slot. Old table entries stay but
                // will be overwritten.
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // An end code, or a code beyond the next free slot, stops decoding for this frame.
                if (code == end || code > available) {
                    break;
                }
                // The first code after a clear is a literal: it is emitted, and no table entry is
                // added.
                if (oldCode == -1) {
                    stack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code equal to the next free slot names the previous string plus its own first
                // byte. So first is pushed, and decoding continues from oldCode.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                // Walks the prefix chain, pushing suffixes, until it reaches a root code below
                // clear.
                while (code >= clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                stack[top++] = (byte) first;
                // The new entry is the previous string plus the first byte of the current one. The
                // width grows when available reaches a power of two: at 9 bits, reaching 512 makes
                // codes 10 bits wide. At 4096 the table stops growing until the next clear.
                if (available < MAX_CODES) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if ((available & codeMask) == 0 && available < MAX_CODES) {
                        codeSize++;
                        codeMask = (1 << codeSize) - 1;
                    }
                }
                oldCode = inCode;
            }
            // The loop stops at pixelCount, so any bytes still on the stack after the last pixel
            // are dropped.
            pixels[pi++] = stack[--top] & 0xff;
        }
        return pixels;
    }

    private int[] readColors(int count) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            // Every palette colour is fully opaque. For example, bytes 255, 0, 0 give 0xFFFF0000.
            colors[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return colors;
    }

    // 连续的数据子块拼在一起
    private byte[] readBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        while ((size = readByte()) > 0) {
            // The copy is clipped at the end of data. pos still moves by the full size, so later
            // reads see the end and return 0.
            int len = Math.min(size, data.length - pos);
            out.write(data, pos, len);
            pos += size;
        }
        return out.toByteArray();
    }

    private void skipBlocks() {
        int size;
        while ((size = readByte()) > 0) {
            // Jumps over each sub-block until the 0 terminator, or until the end of data yields 0.
            pos += size;
        }
    }

    private int readByte() {
        // Returns 0 past the end rather than throwing. That 0 ends the sub-block loops and stops
        // complete.
        return pos < data.length ? data[pos++] & 0xff : 0;
    }

    private int readShort() {
        // Little-endian: the first byte is the low half.
        return readByte() | (readByte() << 8);
    }
}
