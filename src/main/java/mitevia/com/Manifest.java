/*
 * Holds the package's custom permission name as a string constant.
 */
package mitevia.com;

public final class Manifest {
	
	public static final class permission {
		public static final String C2D_MESSAGE = "mitevia.com.permission.C2D_MESSAGE";
	}
}
