/*
 * Empty marker class that the dependency-injection build step reads to assemble the component
 * tree.
 */
package com.norlefen;

public final class MyApplication_ComponentTreeDeps {
}
