/*
 * Holds one record as three String properties with plain getters and setters. ButTest passes this
 * class's name to WebPageHelper.getModelInstance and reads each returned element through the
 * getters; Serializable lets instances go through standard Java serialization.
 */
package com.gx.webpage.component.compmodel.base;

import java.io.Serializable;

/**
 * Serializable bean with three String properties that start as null.
 */
public class ButTestModel implements Serializable{
	private String TEST_CHILD_ID;
	private String TBL_PP_C1_FK_CC;
	private String UUID_00000000000000007457;
	public String getTEST_CHILD_ID() {
		return TEST_CHILD_ID;
	}
	public void setTEST_CHILD_ID(String test_child_id) {
		TEST_CHILD_ID = test_child_id;
	}
	public String getTBL_PP_C1_FK_CC() {
		return TBL_PP_C1_FK_CC;
	}
	public void setTBL_PP_C1_FK_CC(String tbl_pp_c1_fk_cc) {
		TBL_PP_C1_FK_CC = tbl_pp_c1_fk_cc;
	}
	public String getUUID_00000000000000007457() {
		return UUID_00000000000000007457;
	}
	public void setUUID_00000000000000007457(String uuid_00000000000000007457) {
		UUID_00000000000000007457 = uuid_00000000000000007457;
	}
	
	
}
