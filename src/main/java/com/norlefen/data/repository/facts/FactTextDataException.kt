/*
 * Exception type that carries only a message string and no cause.
 */
package com.norlefen.data.repository.facts

class FactTextDataException(exception: String) : Exception(exception)
