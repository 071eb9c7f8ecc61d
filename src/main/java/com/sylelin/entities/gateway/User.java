package com.sylelin.entities.gateway;

import java.io.Serializable;

/**
 * One gateway user (GetUsersRsp); no caller reads its fields.
 */
public class User implements Serializable {
}
