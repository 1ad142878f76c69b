// Draws the placeholder images listed in tools/images.txt into res/drawable-nodpi:
// one solid shape each (a sheet: one per cell), its colour from its name, words on buttons.
// Run from the project root: java -Djava.awt.headless=true tools/MakeImages.java
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.*;
import javax.imageio.ImageIO;

public class MakeImages {
	public static void main(String[] args) throws Exception {
		for (String line : Files.readAllLines(Paths.get("tools/images.txt"))) {
			if (line.startsWith("#")) continue;
			// The fields are name, width, height, columns, rows and shape. The limit of 7 keeps
			// the rest, including its spaces, as one field of words separated by "|".
			String[] f = line.split(" ", 7);
			String name = f[0], shape = f[5];
			int w = Integer.parseInt(f[1]), h = Integer.parseInt(f[2]);
			int cols = Integer.parseInt(f[3]), rows = Integer.parseInt(f[4]);
			String[] words = f.length > 6 && !f[6].isEmpty() ? f[6].split("\\|") : new String[0];
			BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = im.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			// The hue comes from the low 16 bits of the name's hash, so a name always gets the
			// same colour. Each cell shifts the hue by 0.13.
			float hue = (name.hashCode() & 0xffff) / 65536f;
			int cw = w / cols, ch = h / rows;
			for (int i = 0; i < cols * rows; i++) {
				int x = (i % cols) * cw, y = (i / cols) * ch;
				Color c = Color.getHSBColor(hue + i * 0.13f, 0.6f, name.equals("button_org") ? 0.9f : 0.55f);
				g.setColor(c);
				if (shape.equals("oval")) g.fillOval(x + cw / 8, y + ch / 8, cw * 3 / 4, ch * 3 / 4);
				else if (shape.equals("window")) {
					// A window fills the whole image once and draws a fixed 44-pixel frame. The
					// break then leaves the cell loop, so no words are drawn on it.
					g.fillRect(0, 0, w, h);
					g.setColor(c.brighter().brighter());
					g.setStroke(new BasicStroke(3));
					g.drawRect(2, 2, 44, 44);
					break;
				} else g.fillRect(x, y, cw, ch);
				if (i < words.length && !words[i].equals("-")) {
					// For example, with cw 64 and ch 30, an 8-letter word gets min(20, 256 / 3 /
					// 8) = 10. The size is never below 8.
					g.setFont(new Font("DejaVu Sans", Font.BOLD, Math.max(8, Math.min(ch * 2 / 3, cw * 4 / 3 / Math.max(4, words[i].length())))));
					FontMetrics fm = g.getFontMetrics();
					g.setColor(Color.WHITE);
					g.drawString(words[i], x + (cw - fm.stringWidth(words[i])) / 2, y + (ch + fm.getAscent() - fm.getDescent()) / 2);
				}
			}
			ImageIO.write(im, "png", new File("res/drawable-nodpi/" + name + ".png"));
		}
	}
}
