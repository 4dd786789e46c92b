{"views": [
{"name": "pnlOptionsBack", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 480, "height": 830, "color": "#C0000000", "visible": false},
{"name": "pnlOptions", "type": "Panel", "parent": "pnlOptionsBack", "left": 40, "top": 180, "width": 400, "height": 470, "color": "#FFECEFF1"},
{"name": "lblOptions", "type": "Label", "parent": "pnlOptions", "left": 20, "top": 20, "width": 360, "height": 70, "text": "Options", "textSize": 28, "textColor": "#FF000000", "color": "#FFECEFF1", "gravity": "center"},
{"name": "lblAppTiming", "type": "Label", "parent": "pnlOptions", "left": 20, "top": 100, "width": 360, "height": 80, "text": "App Timing", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblFDSTiming", "type": "Label", "parent": "pnlOptions", "left": 20, "top": 190, "width": 360, "height": 80, "text": "FDS Timing", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblManualTiming", "type": "Label", "parent": "pnlOptions", "left": 20, "top": 280, "width": 360, "height": 80, "text": "Manual Timing", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblMarshalChecks", "type": "Label", "parent": "pnlOptions", "left": 20, "top": 370, "width": 360, "height": 80, "text": "Marshal Checks", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"}
]}
