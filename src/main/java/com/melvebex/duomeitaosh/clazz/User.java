/*
 * Serializable user type; its only declared member is serialVersionUID.
 */
package com.melvebex.duomeitaosh.clazz;

import java.io.Serializable;

/**
 * 代表一个特定个体的用户信息
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	
}
