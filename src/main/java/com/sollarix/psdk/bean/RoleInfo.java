/*
 * Empty role type, passed to channel pay and submitExtraData with no fields to carry.
 */
package com.sollarix.psdk.bean;

public class RoleInfo {
}
