package com.sylelin.entities.gateway;

import java.io.Serializable;
import java.util.List;

/**
 * A host's keyword filter, shaped like GetKwdFilterRuleRsp.
 */
public class KwdFilter implements Serializable {
    public List<KwdFilterRule> Kwds_List;
    public String KwdNumberOfEntries;
    public String enable;
}
