/*
 * ThirdResponse holding a list of MAC header strings and an updated value stored as a long.
 */
package com.sylelin.entities.third;

import java.util.List;

public class SylelinOuiRsp extends ThirdResponse {
    public List<String> macHeader;
    public long updated;
}
