/*
 * Holds fixed tables of int values in a nested class, with no methods and no other state, for
 * other code to read by array name and index.
 */
package com.dalnetix.bcc.es;

/**
 * Every value sits in static arrays of the nested Styleable class, so code reads them without
 * creating an AttrIds instance.
 */
public final class AttrIds {

	public static final class Styleable {

		/**
		 * final fixes only the array reference, so elements can still be written, and every reader
		 * sees any change; attrsA holds 19 consecutive values, 2130772039 to 2130772057, at
		 * positions 0 to 18.
		 */
		public static final int[] attrsA = new int[] { 2130772039,
				2130772040, 2130772041, 2130772042, 2130772043,
				2130772044, 2130772045, 2130772046, 2130772047,
				2130772048, 2130772049, 2130772050, 2130772051,
				2130772052, 2130772053, 2130772054, 2130772055,
				2130772056, 2130772057 };

		public static final int[] attrsB = new int[] { 16842931 };

		public static final int[] attrsC = new int[] { 2130772006,
				2130772007, 2130772008 };

		public static final int[] attrsD = new int[] { 16843071 };

		/**
		 * attrsE has length 0, so any index into it throws ArrayIndexOutOfBoundsException; only
		 * its length or a loop over it is usable.
		 */
		public static final int[] attrsE = new int[] {};

		/**
		 * Each of attrsF's five values also appears in attrsA, at positions 1, 5, 6, 10 and 12, so
		 * an index into one array does not point at the same value in the other.
		 */
		public static final int[] attrsF = new int[] { 2130772040,
				2130772044, 2130772045, 2130772049, 2130772051 };

		public static final int[] attrsG = new int[] { 2130772108,
				2130772109 };

		public static final int[] attrsH = new int[] { 2130771968,
				2130771969, 2130771970 };

		public static final int[] attrsI = new int[] { 2130772111 };

		public static final int[] attrsJ = new int[] { 2130772005 };

		/**
		 * attrsK's first value, 2130772048, is also attrsA's value at position 9 (2130772048 minus
		 * 2130772039).
		 */
		public static final int[] attrsK = new int[] { 2130772048,
				2130772087, 2130772088 };

		public static final int[] attrsL = new int[] { 2130771971,
				2130771972, 2130771973 };

		public static final int[] attrsM = new int[] { 2130771974,
				2130771975, 2130771976, 2130771977, 2130771978,
				2130771979, 2130771980, 2130771981, 2130771982,
				2130771983, 2130771984, 2130771985, 2130771986,
				2130771987, 2130771988, 2130771989 };

		/**
		 * attrsN shares five values with attrsO, but 16843232 is in attrsN only, so the two arrays
		 * cannot stand in for each other.
		 */
		public static final int[] attrsN = new int[] { 16842766,
				16842960, 16843156, 16843230, 16843231, 16843232 };

		/**
		 * attrsO holds 17 values in ascending order, as every non-empty array here does; inserting
		 * a value shifts the position of each later one, so any index a caller holds into that
		 * array moves too.
		 */
		public static final int[] attrsO = new int[] {
				16842754, 16842766,
				16842960, 16843014,
				16843156, 16843230,
				16843231, 16843233,
				16843234,
				16843235,
				16843236,
				16843237,
				16843375,
				2130772079,
				2130772080,
				2130772081,
				2130772082 };

		public static final int[] attrsP = new int[] { 16842926,
				16843052, 16843053, 16843054, 16843055,
				16843056, 16843057, 16843829 };

		public static final int[] attrsQ = new int[] { 2130772144,
				2130772145, 2130772146, 2130772147,
				2130772148, 2130772149, 2130772150, 2130772151,
				2130772152, 2130772153, 2130772154, 2130772155,
				2130772156, 2130772157 };

		public static final int[] attrsR = new int[] { 16843039,
				16843296, 16843364,
				2130772092, 2130772093 };

		public static final int[] attrsS = new int[] { 2130772112,
				2130772113, 2130772114, 2130772115,
				2130772116, 2130772117, 2130772118,
				2130772119, 2130772120, 2130772121,
				2130772122, 2130772123, 2130772124,
				2130772125 };

		public static final int[] attrsT = new int[] { 16842927,
				16843125, 16843126, 16843362, 16843436,
				16843437, 2130772083, 2130772084, 2130772085,
				2130772086 };

		public static final int[] attrsU = new int[] { 2130772073,
				2130772074, 2130772075, 2130772076,
				2130772077, 2130772078 };

		public static final int[] attrsV = new int[] {
				16842970, 2130772058,
				2130772059 };

		public static final int[] attrsW = new int[] { 2130771990,
				2130771991, 2130771992,
				2130771993 };

		public static final int[] attrsX = new int[] { 2130771994,
				2130771995, 2130771996,
				2130771997, 2130771998,
				2130771999, 2130772000,
				2130772001, 2130772002,
				2130772003, 2130772004 };

		public static final int[] attrsY = new int[] { 2130772133 };

		public static final int[] attrsZ = new int[] { 2130772138,
				2130772139, 2130772140,
				2130772141 };

		public static final int[] attrsAa = new int[] { 2130772126,
				2130772127, 2130772128,
				2130772129, 2130772130,
				2130772131, 2130772132 };

		public static final int[] attrsBb = new int[] { 2130772134,
				2130772135, 2130772136,
				2130772137 };

		public static final int[] attrsCc = new int[] {
				2130772142, 2130772143 };
	}

}
