/*
 * Repository for Member; BaseDao learns its entity type from entityClass.
 */
package com.seldavex.common.spring.orm;

import org.springframework.stereotype.Repository;

@Repository
public class MemberDao extends BaseDao<Member> {

	@Override
	public Class<Member> entityClass() {
		return Member.class;
	}
}
