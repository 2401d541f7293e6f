package com.sydelin.virtualsignage.gson;

/**
 * One of the signed-in user's own photos, as listed by photos/get-my-refuge-photos. It has the
 * same JSON shape as a RefugePhoto, so it adds nothing to it.
 */
public class UserRefugePhoto extends RefugePhoto {
}
