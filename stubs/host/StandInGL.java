// Stand-in for the device's OpenGL ES renderer (GL10/GL11); it is not a renderer and draws nothing.
// It hands out texture and buffer names, answers glGet* queries from the state it was given
// (viewport) or with identity matrices, and does nothing for every other call.
package host;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class StandInGL {
	private StandInGL() {}

	public static GL11 create() {
		final int[] names = {0};
		final int[] viewport = new int[4];
		return (GL11) Proxy.newProxyInstance(StandInGL.class.getClassLoader(), new Class<?>[]{GL11.class},
				(proxy, m, a) -> {
					switch (m.getName()) {
					case "glGenTextures":
					case "glGenBuffers":
						if (a[1] instanceof int[]) {
							for (int i = 0; i < (Integer) a[0]; i++) ((int[]) a[1])[(Integer) a[2] + i] = ++names[0];
						}
						return null;
					case "glViewport":
						for (int i = 0; i < 4; i++) viewport[i] = (Integer) a[i];
						return null;
					case "glGetIntegerv":
						if ((Integer) a[0] == GL11.GL_VIEWPORT && a[1] instanceof int[]) System.arraycopy(viewport, 0, a[1], (Integer) a[2], 4);
						return null;
					case "glGetFloatv":
						if (a[1] instanceof float[]) {
							float[] f = (float[]) a[1];
							int o = (Integer) a[2];
							Arrays.fill(f, o, Math.min(f.length, o + 16), 0);
							for (int i = 0; i < 4 && o + i * 5 < f.length; i++) f[o + i * 5] = 1;
						}
						return null;
					case "glGetString":
						return "stand-in";
					case "toString":
						return "StandInGL";
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == a[0];
					}
					Class<?> r = m.getReturnType();
					if (r == boolean.class) return false;
					if (r == int.class) return 0;
					return null;
				});
	}
}
