package com.alibaba.surgeon.patch;

/**
 * Lists the classes a patch jar replaces; the patch jar's generated PatchClassProvider implements
 * it.
 */
public interface IPatchClassProvider {
    String[] patchedClasses();
}
