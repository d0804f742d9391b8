/* gd32h7xx startup (GCC) */
	.syntax unified
	.global Reset_Handler
Reset_Handler:
	bl SystemInit
	bl main
