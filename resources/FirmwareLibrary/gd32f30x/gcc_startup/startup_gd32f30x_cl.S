/* gd32f30x_cl startup (GCC) */
	.syntax unified
	.global Reset_Handler
Reset_Handler:
	bl SystemInit
	bl main
