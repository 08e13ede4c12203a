/*
 * Carries the special-price list; unlike most replies here, its element type is the top-level
 * class ProjectBean_model rather than a nested one.
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the special-price project list.
 */
public class SpecialprojectBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<ProjectBean_model> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<ProjectBean_model> getData() {
		return data;
	}
}
