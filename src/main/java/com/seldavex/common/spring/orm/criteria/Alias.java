/*
 * Holds a join alias for a criteria query: a combination string, an alias name and a join type
 * that defaults to an inner join. Equality and hashing use only the combination and name joined
 * together. Two aliases that differ only in join type therefore compare equal and collapse to one
 * entry in a hash set.
 */
package com.seldavex.common.spring.orm.criteria;

import org.hibernate.sql.JoinType;

public class Alias {

	String				combination;
	String				name;
	JoinType			joinType;

	public Alias(String combination, String name)
	{
		this.setCombination(combination);
		this.setName(name);
		this.setJoinType(JoinType.INNER_JOIN);
	}

	public Alias(String combination, String name, JoinType joinType)
	{
		this.setCombination(combination);
		this.setName(name);
		this.setJoinType(joinType);
	}

	public static Alias of(String combination, String name)
	{
		return new Alias(combination, name);
	}

	public static Alias of(String combination, String name, JoinType joinType)
	{
		return new Alias(combination, name, joinType);
	}

	public String getCombination()
	{
		return combination;
	}

	public void setCombination(String combination)
	{
		this.combination = combination;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public JoinType getJoinType()
	{
		return joinType;
	}

	public void setJoinType(JoinType joinType)
	{
		this.joinType = joinType;
	}

	@Override
	public int hashCode() {
		return buildId().hashCode();
	}

	private String buildId() {
		// String.valueOf turns a null field into the text "null", so null fields don't throw here;
		// combination "a" with name "b" gives id "ab", and a null name gives "anull".
		return String.valueOf(combination) + String.valueOf(name);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Alias) {
			Alias another = (Alias) obj;
			return buildId().equals(another.buildId());
		}
		return false;
	}
}
