{"views": [
{"name": "pnlClearBack", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 480, "height": 830, "color": "#C0000000", "visible": false},
{"name": "pnlClear", "type": "Panel", "parent": "pnlClearBack", "left": 40, "top": 265, "width": 400, "height": 300, "color": "#FFECEFF1"},
{"name": "lblClear", "type": "Label", "parent": "pnlClear", "left": 20, "top": 20, "width": 360, "height": 130, "text": "Clear Penalties?", "textSize": 28, "textColor": "#FF000000", "color": "#FFECEFF1", "gravity": "center"},
{"name": "lblYesClear", "type": "Label", "parent": "pnlClear", "left": 20, "top": 170, "width": 170, "height": 110, "text": "Yes", "textSize": 28, "textColor": "#FF000000", "color": "#FF00FF00", "gravity": "center"},
{"name": "lblNoClear", "type": "Label", "parent": "pnlClear", "left": 210, "top": 170, "width": 170, "height": 110, "text": "No", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"}
]}
