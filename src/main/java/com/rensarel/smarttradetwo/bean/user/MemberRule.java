/*
 * Serializable bean describing a member's grade state: the current grade value, the value for the
 * next level, the level number and name, and lists of description lines, GradeLevle entries and
 * MemberGradeDetail records. Every member is a plain getter or setter with no computed value. Any
 * progress figure, such as NextLevelGradeValue minus GradeValue, has to be worked out by the
 * caller.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberRule implements Serializable{

	private String Id;
	/**
	 * Both grade values and GradeLevel are primitive ints, so an unset value reads as 0.
	 */
	private int GradeValue;
	private int NextLevelGradeValue;
	private int GradeLevel;
	private String GradeLevelName;
	/**
	 * The three list fields stay null until they are set, and each setter stores the given list
	 * reference as is, so later changes to that list show through the getter.
	 */
	private ArrayList<String> Description;
	private ArrayList<GradeLevle> LevelList;
	private ArrayList<MemberGradeDetail> DetailList;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public int getGradeValue() {
		return GradeValue;
	}

	public void setGradeValue(int gradeValue) {
		GradeValue = gradeValue;
	}

	public int getNextLevelGradeValue() {
		return NextLevelGradeValue;
	}

	public void setNextLevelGradeValue(int nextLevelGradeValue) {
		NextLevelGradeValue = nextLevelGradeValue;
	}

	public int getGradeLevel() {
		return GradeLevel;
	}

	public void setGradeLevel(int gradeLevel) {
		GradeLevel = gradeLevel;
	}

	public String getGradeLevelName() {
		return GradeLevelName;
	}

	public void setGradeLevelName(String gradeLevelName) {
		GradeLevelName = gradeLevelName;
	}

	public ArrayList<String> getDescription() {
		return Description;
	}

	public void setDescription(ArrayList<String> description) {
		Description = description;
	}

	public ArrayList<GradeLevle> getLevelList() {
		return LevelList;
	}

	public void setLevelList(ArrayList<GradeLevle> levelList) {
		LevelList = levelList;
	}

	public ArrayList<MemberGradeDetail> getDetailList() {
		return DetailList;
	}

	public void setDetailList(ArrayList<MemberGradeDetail> detailList) {
		DetailList = detailList;
	}
}
