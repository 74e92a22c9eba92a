/*
 * Splits a condition string such as "user.age >= 18" into a name, an operator and an operand, and
 * compares two values with one of the six operators. compare tries a boolean comparison first,
 * then a numeric one, then a string one. It returns false when the two values fall into none of
 * these pairs or the operator is unknown.
 */
package com.aliyun.tongyi.dinamicx.register

import java.util.Locale
import java.util.regex.Pattern

object TYDinamicXCondition {

    fun validateAndExtractParts(string: String): Triple<String, String, String>? {
        // The name allows letters, digits, underscores and dots. Any run of '=', '<', '>' or '!'
        // counts as the operator, so "a =< 1" also parses. The operand is the rest of the line,
        // e.g. "x.y!=abc" gives ("x.y", "!=", "abc").
        val pattern: Pattern = Pattern.compile("^([a-zA-Z0-9_.]+)\\s*([=<>!]+)\\s*(.+)$")

        val matcher = pattern.matcher(string)

        if (!matcher.find()) {
            return null // 不符合要求
        }
        if (matcher.groupCount() != 3) {
            return null
        }

        // 获取三组捕获的子串
        return Triple(matcher.group(1),matcher.group(2),matcher.group(3))
    }

    /**
     * Only ">=", "<=", "==" and "!=" use tolerance. For 0.1+0.2 against 0.3 with tolerance 1e-9,
     * "==" is true, while ">" and "<" compare exactly.
     */
    private fun compareNumbers(operator: String, tolerance: Double, leftNum: Number, rightNum: Number): Boolean {
        val left = leftNum.toDouble()
        val right = rightNum.toDouble()
        return when (operator) {
            ">" -> left > right
            "<" -> left < right
            ">=" -> left >= right || Math.abs(left - right) < tolerance  // 浮点数比较
            "==" -> Math.abs(left - right) < tolerance
            "<=" -> left <= right|| Math.abs(left - right) < tolerance
            "!=" -> Math.abs(left - right)>=tolerance
            else -> false
        }
    }

    private fun compareStrings(operator: String, left: String, right: String): Boolean {
        return when (operator) {
            "==" -> left == right
            "!=" -> left != right
            ">" -> left > right
            "<" -> left < right
            ">=" -> left >= right
            "<=" -> left <= right
            else -> false
        }
    }

    private fun compareBooleans(operator: String, left: Boolean, right: Boolean): Boolean {
        return when (operator) {
            "==" -> left == right
            "!=" -> left != right
            else -> false
        }
    }

    /**
     * Numeric strings are not parsed, so "18" is not a number here.
     */
    private fun convertToNumber(o: Any?): Number? {
        return when (o) {
            is Int -> o.toDouble()
            is Double -> o
            is Float -> o.toDouble()
            is Long -> o.toDouble()
            is Short -> o.toDouble()
            is Byte -> o.toDouble()
            else -> null
        }
    }

    // Only "true"/"false" strings (any case) count as booleans; other strings are left for string comparison
    private fun convertToBoolean(o: Any?): Boolean? {
        return when (o) {
            is Boolean -> o
            is String -> if (o.lowercase(Locale.ROOT).let { it == "true" || it == "false" }) {
                o.toBoolean()
            } else null
            else -> null
        }
    }

    /**
     * With the default tolerance, a difference below Double.MIN_VALUE can only be zero, so "=="
     * needs exact equality. compare("TRUE", true, "==") is true, but compare(5, "5", "==") is
     * false because a number is never matched against a string.
     */
    fun compare(lhs: Any, rhs: Any, mode: String, tolerance: Double = Double.MIN_VALUE): Boolean {
        val leftBool = convertToBoolean(lhs)
        val rightBool = convertToBoolean(rhs)
        if (leftBool != null && rightBool != null) {
            return compareBooleans(mode, leftBool, rightBool)
        }
        val leftNum = convertToNumber(lhs)
        val rightNum = convertToNumber(rhs)
        if (leftNum != null && rightNum != null) {
            return compareNumbers(mode, tolerance, leftNum, rightNum)
        }
        if (lhs is String && rhs is String) {
            return compareStrings(mode, lhs, rhs)
        }
        return false
    }

}
