/*
 * Serializable weight history: a start date, dry weights by date, and before and after treatment
 * body weights by date.
 */
package com.sysavex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DialyzeWeight implements Serializable {

	public String start_treate_date;
	/**
	 * Both lists start empty. Their element types are Serializable, so the whole object can be
	 * serialized.
	 */
	public List<DryWeight> dryWeights = new ArrayList<DialyzeWeight.DryWeight>();
	public List<Weight> weights = new ArrayList<DialyzeWeight.Weight>();
	
	public static class DryWeight implements Serializable {
		public String date;
		public double dry_weight;
	}
	
	public static class Weight implements Serializable {
		public String treate_date;
		public double bodyweight_bef;
		public double bodyweight_after;
	}
}
