/*
 * Computes an MD5 digest. Each processBlock call packs the four bytes at offset little-endian into
 * a 16-word buffer and runs the compression step, processFinal, whenever the buffer fills.
 * processLength writes a 64-bit length into the last two words. read calls the inherited finish,
 * writes the four chaining words out as 16 little-endian bytes, then resets. The chaining state
 * and word buffer persist across these calls, so words must be fed in message order, and reset
 * restores both to their starting values.
 */
package unnamed;

public final class MD5Digest extends BlockDigest {
	/**
	 * Chaining state A to D: processFinal adds each block's result into it and read emits it.
	 */
	private int stateA;
	private int stateB;
	private int stateC;
	private int stateD;
	/**
	 * Message words of the current 512-bit block; wordCount counts how many are filled, from 0 to
	 * 16.
	 */
	private int[] words;
	private int wordCount;

	public MD5Digest() {
		this.words = new int[16];
		reset();
	}
    protected final void processBlock(byte[] block, int offset) {
		// Little-endian packing: the bytes 0x01, 0x02, 0x03, 0x04 at offset give the word
		// 0x04030201. Masking with 255 keeps the sign extension of negative bytes out of the upper
		// bits.
		int word = block[offset]&255|(block[offset + 1]&255)<<8|(block[offset + 2]&255)<<16|(block[offset + 3]&255)<<24;
		int[] destintaion=this.words;
		int i=this.wordCount++;
		destintaion[i]=word;
		// A full buffer is compressed at once, which also clears it and sets wordCount back to 0
		// for the next block.
		if(this.wordCount == 16) {
			processFinal();
		}
    }
    protected final void processLength(long length) {
        // Words 14 and 15 hold the length, so when word 14 is already in use (wordCount 15) the
        // current block is compressed first and the length goes into a fresh, zeroed block.
        if(this.wordCount > 14) {
			processFinal();
		}
        int[] destintaion=this.words;
        int i=14;
        // The low 32 bits of length go into word 14 and the high 32 bits into word 15. Nothing is
        // compressed here; the block is consumed by a later processFinal call.
        int data=(int) length;
		destintaion[i]=data;
		destintaion=this.words;
        i=15;
        data=(int) (length >>> 32);
		destintaion[i]=data;
    }
	/**
	 * Writes word as four little-endian bytes. The arithmetic shift on the top byte gives the same
	 * result as a logical shift because the cast keeps only the low 8 bits.
	 */
	private static void encodeWord(int word, byte[] block, int offset) {
		block[offset + 0] = (byte)word;
		block[offset + 1] = (byte)(word >>> 8); 
		block[offset + 2] = (byte)(word >>> 16); 
		block[offset + 3] = (byte)(word >> 24);
	}
	public final int read(byte[] block, int offset) {
		// State A to D fill 16 bytes starting at offset, in that order, so block needs room for
		// offset + 16 bytes. The method returns that byte count.
		finish();
		encodeWord(this.stateA, block, offset);
		encodeWord(this.stateB, block, offset + 4);
		encodeWord(this.stateC, block, offset + 8);
		encodeWord(this.stateD, block, offset + 12);
		// Resetting after output lets the same instance start a new digest without a separate
		// reset call.
		reset();
		return 16;
	}
	public final void reset() {
		super.reset();
		// The standard MD5 initial chaining values, written as signed ints.
		this.stateA = 1732584193;
		this.stateB = -271733879;
		this.stateC = -1732584194;
		this.stateD = 271733878;
		this.wordCount = 0;
		// The buffer is zeroed so that any word not written later reads as 0.
		for(int i = 0; i != this.words.length; i++) {
			this.words[i] = 0;
		}
	}
	/**
	 * Rotates x left by n bits. Callers pass n from 4 to 23, which keeps both shifts within 1 to
	 * 31.
	 */
	private static int rotateLeft(int x, int n) {
		return  x << n | x >>> 32 - n;
	}
	/**
	 * Bitwise select: each result bit comes from c where b has a 1 and from d where b has a 0.
	 * Used in steps 1 to 16.
	 */
	private static int funcF(int b, int c, int d) {
		return b & c | ~b & d;
	}
	/**
	 * Bitwise select keyed on d: bits of b where d is 1 and bits of c where d is 0. Used in steps
	 * 17 to 32.
	 */
	private static int funcG(int b, int c, int d) {
		return b & d | c & ~d;
	}
	/**
	 * Compresses the 16 buffered words into the chaining state in 64 steps, four rounds of 16.
	 * Each step adds a round function, one message word and a constant, rotates the sum, then adds
	 * the next register. The registers take turns in the order a, d, c, b.
	 */
	protected final void processFinal() {
		int a1 = this.stateA;
		int b1 = this.stateB;
		int c1 = this.stateC;
		int d1 = this.stateD;
		a1 = rotateLeft(a1 + funcF(b1, c1, d1) + this.words[0] - 680876936, 7) + b1;
		d1 = rotateLeft(d1 + funcF(a1, b1, c1) + this.words[1] - 389564586, 12) + a1;
		c1 = rotateLeft(c1 + funcF(d1, a1, b1) + this.words[2] + 606105819, 17) + d1;
		b1 = rotateLeft(b1 + funcF(c1, d1, a1) + this.words[3] - 1044525330, 22) + c1;
		a1 = rotateLeft(a1 + funcF(b1, c1, d1) + this.words[4] - 176418897, 7) + b1;
		d1 = rotateLeft(d1 + funcF(a1, b1, c1) + this.words[5] + 1200080426, 12) + a1;
		c1 = rotateLeft(c1 + funcF(d1, a1, b1) + this.words[6] - 1473231341, 17) + d1;
		b1 = rotateLeft(b1 + funcF(c1, d1, a1) + this.words[7] - 45705983, 22) + c1;
		a1 = rotateLeft(a1 + funcF(b1, c1, d1) + this.words[8] + 1770035416, 7) + b1;
		d1 = rotateLeft(d1 + funcF(a1, b1, c1) + this.words[9] - 1958414417, 12) + a1;
		c1 = rotateLeft(c1 + funcF(d1, a1, b1) + this.words[10] - 42063, 17) + d1;
		b1 = rotateLeft(b1 + funcF(c1, d1, a1) + this.words[11] - 1990404162, 22) + c1;
		a1 = rotateLeft(a1 + funcF(b1, c1, d1) + this.words[12] + 1804603682, 7) + b1;
		d1 = rotateLeft(d1 + funcF(a1, b1, c1) + this.words[13] - 40341101, 12) + a1;
		c1 = rotateLeft(c1 + funcF(d1, a1, b1) + this.words[14] - 1502002290, 17) + d1;
		b1 = rotateLeft(b1 + funcF(c1, d1, a1) + this.words[15] + 1236535329, 22) + c1;
		// The second round reads words 1, 6, 11, 0 and so on: the index steps by 5 modulo 16.
		a1 = rotateLeft(a1 + funcG(b1, c1, d1) + this.words[1] - 165796510, 5) + b1;
		d1 = rotateLeft(d1 + funcG(a1, b1, c1) + this.words[6] - 1069501632, 9) + a1;
		c1 = rotateLeft(c1 + funcG(d1, a1, b1) + this.words[11] + 643717713, 14) + d1;
		b1 = rotateLeft(b1 + funcG(c1, d1, a1) + this.words[0] - 373897302, 20) + c1;
		a1 = rotateLeft(a1 + funcG(b1, c1, d1) + this.words[5] - 701558691, 5) + b1;
		d1 = rotateLeft(d1 + funcG(a1, b1, c1) + this.words[10] + 38016083, 9) + a1;
		c1 = rotateLeft(c1 + funcG(d1, a1, b1) + this.words[15] - 660478335, 14) + d1;
		b1 = rotateLeft(b1 + funcG(c1, d1, a1) + this.words[4] - 405537848, 20) + c1;
		a1 = rotateLeft(a1 + funcG(b1, c1, d1) + this.words[9] + 568446438, 5) + b1;
		d1 = rotateLeft(d1 + funcG(a1, b1, c1) + this.words[14] - 1019803690, 9) + a1;
		c1 = rotateLeft(c1 + funcG(d1, a1, b1) + this.words[3] - 187363961, 14) + d1;
		b1 = rotateLeft(b1 + funcG(c1, d1, a1) + this.words[8] + 1163531501, 20) + c1;
		a1 = rotateLeft(a1 + funcG(b1, c1, d1) + this.words[13] - 1444681467, 5) + b1;
		d1 = rotateLeft(d1 + funcG(a1, b1, c1) + this.words[2] - 51403784, 9) + a1;
        c1 = rotateLeft(c1 + funcG(d1, a1, b1) + this.words[7] + 1735328473, 14) + d1;
		b1 = rotateLeft(b1 + funcG(c1, d1, a1) + this.words[12] - 1926607734, 20) + c1;
		// The third round mixes with the XOR of the other three registers and reads words stepping
		// by 3 modulo 16, starting at 5.
		a1 = rotateLeft(a1 + (d1 ^ c1 ^ b1) + this.words[5] - 378558, 4) + b1;
		d1 = rotateLeft(d1 + (c1 ^ b1 ^ a1) + this.words[8] - 2022574463, 11) + a1;
		c1 = rotateLeft(c1 + (b1 ^ a1 ^ d1) + this.words[11] + 1839030562, 16) + d1;
		b1 = rotateLeft(b1 + (a1 ^ d1 ^ c1) + this.words[14] - 35309556, 23) + c1;
		a1 = rotateLeft(a1 + (d1 ^ c1 ^ b1) + this.words[1] - 1530992060, 4) + b1;
		d1 = rotateLeft(d1 + (c1 ^ b1 ^ a1) + this.words[4] + 1272893353, 11) + a1;
		c1 = rotateLeft(c1 + (b1 ^ a1 ^ d1) + this.words[7] - 155497632, 16) + d1;
		b1 = rotateLeft(b1 + (a1 ^ d1 ^ c1) + this.words[10] - 1094730640, 23) + c1;
		a1 = rotateLeft(a1 + (d1 ^ c1 ^ b1) + this.words[13] + 681279174, 4) + b1;
		d1 = rotateLeft(d1 + (c1 ^ b1 ^ a1) + this.words[0] - 358537222, 11) + a1;
		c1 = rotateLeft(c1 + (b1 ^ a1 ^ d1) + this.words[3] - 722521979, 16) + d1;
		b1 = rotateLeft(b1 + (a1 ^ d1 ^ c1) + this.words[6] + 76029189, 23) + c1;
		a1 = rotateLeft(a1 + (d1 ^ c1 ^ b1) + this.words[9] - 640364487, 4) + b1;
		d1 = rotateLeft(d1 + (c1 ^ b1 ^ a1) + this.words[12] - 421815835, 11) + a1;
		c1 = rotateLeft(c1 + (b1 ^ a1 ^ d1) + this.words[15] + 530742520, 16) + d1;
		b1 = rotateLeft(b1 + (a1 ^ d1 ^ c1) + this.words[2] - 995338651, 23) + c1;
		// The fourth round mixes with x ^ (y | ~z) and reads words stepping by 7 modulo 16,
		// starting at 0.
		a1 = rotateLeft(a1 + (c1 ^ (b1 | ~d1)) + this.words[0] - 198630844, 6) + b1;
		d1 = rotateLeft(d1 + (b1 ^ (a1 | ~c1)) + this.words[7] + 1126891415, 10) + a1;
		c1 = rotateLeft(c1 + (a1 ^ (d1 | ~b1)) + this.words[14] - 1416354905, 15) + d1;
		b1 = rotateLeft(b1 + (d1 ^ (c1 | ~a1)) + this.words[5] - 57434055, 21) + c1;
		a1 = rotateLeft(a1 + (c1 ^ (b1 | ~d1)) + this.words[12] + 1700485571, 6) + b1;
		d1 = rotateLeft(d1 + (b1 ^ (a1 | ~c1)) + this.words[3] - 1894986606, 10) + a1;
		c1 = rotateLeft(c1 + (a1 ^ (d1 | ~b1)) + this.words[10] - 1051523, 15) + d1;
		b1 = rotateLeft(b1 + (d1 ^ (c1 | ~a1)) + this.words[1] - 2054922799, 21) + c1;
		a1 = rotateLeft(a1 + (c1 ^ (b1 | ~d1)) + this.words[8] + 1873313359, 6) + b1;
		d1 = rotateLeft(d1 + (b1 ^ (a1 | ~c1)) + this.words[15] - 30611744, 10) + a1;
		c1 = rotateLeft(c1 + (a1 ^ (d1 | ~b1)) + this.words[6] - 1560198380, 15) + d1;
		b1 = rotateLeft(b1 + (d1 ^ (c1 | ~a1)) + this.words[13] + 1309151649, 21) + c1;
		a1 = rotateLeft(a1 + (c1 ^ (b1 | ~d1)) + this.words[4] - 145523070, 6) + b1;
		d1 = rotateLeft(d1 + (b1 ^ (a1 | ~c1)) + this.words[11] - 1120210379, 10) + a1;
		c1 = rotateLeft(c1 + (a1 ^ (d1 | ~b1)) + this.words[2] + 718787259, 15) + d1;
		b1 = rotateLeft(b1 + (d1 ^ (c1 | ~a1)) + this.words[9] - 343485551, 21) + c1;
		// Feed-forward: the block result is added to the previous state, and int overflow wraps
		// modulo 2^32 as the algorithm requires.
		this.stateA += a1;
		this.stateB += b1;
		this.stateC += c1;
		this.stateD += d1;
		// Clearing here lets processBlock restart at word 0 and leaves zeros in any words that
		// processLength does not overwrite.
		this.wordCount = 0;
		for(int i = 0; i != this.words.length; i++) {
			this.words[i] = 0;
		}
	}
}
