/*
 * Tier 1 task screen, using TaskFragment unchanged with its default type and resources.
 */
package com.project.ui.task.main;

public class TaskFragment10 extends TaskFragment {
}
