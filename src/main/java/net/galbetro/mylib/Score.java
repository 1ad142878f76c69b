package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

public class Score {

	private mTexture imgScore;
	public Sprite sprite;
	private int width;
	public int posx = 0;
	public int posy = 0;
	public int alpha;
	public boolean fRight = true;	// digits are laid out leftward from posx
	public boolean fPlus;
	public int numZero;  // fixed number of digits (zero-padded); 0 means as many as needed

	public Score(mTexture img, int w, int h, int x, int y, boolean right) {
		imgScore = img;
		sprite = new Sprite(imgScore, w, h);
		width = w;
		posx = x;
		posy = y;
		fRight = right;
		alpha = 255;
		fPlus = false;
	}
	
	public void drawScore(GL10 gl, int s, float ofx, float ofy) {
		sprite.alpha = alpha;
		if (s == -1) {
			sprite.setFrame(10);
			sprite.draw(gl, posx + ofx, posy + ofy);
		}
		else if (s == -2) {
			sprite.setFrame(11);
			sprite.draw(gl, posx + ofx, posy + ofy);
		}
		else {
			int numBit = 1;
			// Left-aligned layout needs the digit count up front, e.g. 345 gives numBit 3, so the
			// lowest digit lands two slots right of posx; zero padding counts its digits.
			if (!fRight) {
				int score = s;
				while((score /= 10) > 0) numBit++;
				if (numBit < numZero) numBit = numZero;
			}
			// Without zero padding at most 7 digits are drawn; higher digits of larger values are
			// dropped.
			int digit = (numZero > 0) ? numZero: 7;
			
			for (int i = 0; i < digit; i++) {
				// s is divided down step by step, so this is 1 for the first digit and 10 afterwards
				int ten;
				for (ten = 1; ten <= i; ten *= 10) {}
				if (i > 0) {
					// Stops once the remaining value has no more digits, unless zero padding is
					// set. With fPlus, frame 10 is drawn in the next slot first.
					if (ten > s) {
						if (fPlus) {
							sprite.setFrame(10);
							if (fRight) sprite.draw(gl, posx + ofx - width * 0.8f * (i+1), posy + ofy);
							else sprite.draw(gl, posx + ofx + width * 0.8f * (numBit - (i+1)), posy + ofy);
						}
						if (numZero < 1) break;
					}
				}
				s /= ten;
				int num = s % 10;
				sprite.setFrame(num);
				// Digits are spaced at 0.8 of the sprite width.
				if (fRight) sprite.draw(gl, posx + ofx - width * 0.8f * (i+1), posy + ofy);
				else sprite.draw(gl, posx + ofx + width * 0.8f * (numBit - (i+1)), posy + ofy);
			}
		}
	}

}
